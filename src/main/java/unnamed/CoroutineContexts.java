package unnamed;

import kotlin.coroutines.CoroutineContext;

/** The context the main window's lifecycle-bound blocks run in: the main thread. */
public final class CoroutineContexts {
    public static final CoroutineContext DISPATCHER = DispatcherContexts.MAIN;
}
