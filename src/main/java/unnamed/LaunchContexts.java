package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/** No element of its own: a block launched with it runs on its scope's dispatcher. */
public final class LaunchContexts {
    public static final CoroutineContext DEFAULT = EmptyCoroutineContext.INSTANCE;
}
