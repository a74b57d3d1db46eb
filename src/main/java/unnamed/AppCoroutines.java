package unnamed;

import com.lorsaza.gphone.base.coroutines.blCoroutineExceptionHandler;

import kotlinx.coroutines.CoroutineExceptionHandler;

/** The handler that logs what a launched block throws. */
public final class AppCoroutines {
    public static final CoroutineExceptionHandler EXCEPTION_HANDLER = new blCoroutineExceptionHandler();
}
