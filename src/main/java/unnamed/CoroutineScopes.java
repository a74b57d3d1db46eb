package unnamed;

import kotlinx.coroutines.CoroutineScope;

/** The process-wide scope the ad managers launch in. */
public final class CoroutineScopes {
    public static final CoroutineScope scope = AppScope.GLOBAL;
}
