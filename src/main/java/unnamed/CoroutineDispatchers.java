package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineDispatchers {
    /**
     * Holds the process-wide scope itself, while the other fields hold coroutine contexts.
     */
    public static final CoroutineScope ioDispatcher = AppScope.GLOBAL;
    public static final CoroutineContext defaultDispatcher = DispatcherContexts.DEFAULT;
    public static final CoroutineContext unconfinedDispatcher = DispatcherContexts.UNCONFINED;
    public static final CoroutineContext mainDispatcher = DispatcherContexts.MAIN;
    public static final CoroutineContext immediateDispatcher = DispatcherContexts.IMMEDIATE;
    public static final CoroutineContext lazyDispatcher = DispatcherContexts.LAZY;
}
