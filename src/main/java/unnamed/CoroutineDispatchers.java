package unnamed;

public final class CoroutineDispatchers {
    /**
     * Holds the Dispatchers singleton itself, while the other fields hold coroutine contexts.
     */
    public static final Dispatchers ioDispatcher = Dispatchers.INSTANCE;
    public static final CoroutineContext defaultDispatcher = DispatcherContexts.DEFAULT;
    public static final CoroutineContext unconfinedDispatcher = DispatcherContexts.UNCONFINED;
    public static final CoroutineContext mainDispatcher = DispatcherContexts.MAIN;
    public static final CoroutineContext immediateDispatcher = DispatcherContexts.IMMEDIATE;
    public static final CoroutineContext lazyDispatcher = DispatcherContexts.LAZY;
}
