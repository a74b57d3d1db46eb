package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatchers by name: MAIN posts to Android's main Looper, IMMEDIATE runs inline when already
 * on the main thread, DEFAULT is the CPU pool, LAZY the pool for blocking work, UNCONFINED runs in
 * the caller's thread.
 */
public final class DispatcherContexts {
    public static final CoroutineContext MAIN = Dispatchers.getMain();
    public static final CoroutineContext IMMEDIATE = Dispatchers.getMain().getImmediate();
    public static final CoroutineContext DEFAULT = Dispatchers.getDefault();
    public static final CoroutineContext LAZY = Dispatchers.getIO();
    public static final CoroutineContext UNCONFINED = Dispatchers.getUnconfined();
}
