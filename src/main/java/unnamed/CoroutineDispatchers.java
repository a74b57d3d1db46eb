/*
 * Static shortcuts to the global coroutine scope and the standard kotlinx dispatchers, read once
 * when the class loads.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class CoroutineDispatchers {
    /**
     * Holds the process-wide scope itself, while the other fields hold coroutine contexts.
     */
    public static final CoroutineScope ioDispatcher = GlobalScope.INSTANCE;
    public static final CoroutineContext defaultDispatcher = Dispatchers.getDefault();
    public static final CoroutineContext unconfinedDispatcher = Dispatchers.getUnconfined();
    public static final CoroutineContext mainDispatcher = Dispatchers.getMain();
    /**
     * Main's immediate variant runs work at once when the caller is already on the main thread,
     * instead of posting it.
     */
    public static final CoroutineContext immediateDispatcher = Dispatchers.getMain().getImmediate();
    public static final CoroutineContext lazyDispatcher = Dispatchers.getIO();
}
