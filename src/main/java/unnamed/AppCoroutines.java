package unnamed;

import com.lorsaza.gphone.base.coroutines.blCoroutineExceptionHandler;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/** The main-thread context and the handler that logs what a launched block throws. */
public final class AppCoroutines {
    public static final CoroutineContext MAIN = DispatcherContexts.MAIN;
    public static final CoroutineExceptionHandler EXCEPTION_HANDLER = new blCoroutineExceptionHandler();
}
