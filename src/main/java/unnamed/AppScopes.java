package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/** Scope and dispatcher of the licence windows' delayed work: process-wide, on the main thread. */
public final class AppScopes {
    public static final CoroutineScope scope = AppScope.GLOBAL;
    public static final CoroutineContext dispatcher = DispatcherContexts.MAIN;
}
