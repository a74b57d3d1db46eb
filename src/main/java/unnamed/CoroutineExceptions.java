/*
 * Sends an uncaught coroutine exception to the ExceptionHandler found in the context, if there is
 * one. With no handler, or when that handler throws, the exception goes to AppUtils.reportUncaught
 * instead.
 */
package unnamed;

public final class CoroutineExceptions {

    public static final void handleCoroutineException(CoroutineContext context, Throwable th) {
        Throwable fixedStackTrace;
        try {
            ExceptionHandler exceptionHandler = context.get(ExceptionHandler.DefaultExceptionHandler.instance);
            if (exceptionHandler != null) {
                exceptionHandler.handleException(context, th);
                return;
            }
        } catch (Throwable handlerEx) {
            // If the handler rethrew the very same throwable, it is reported as is; otherwise a
            // wrapper carries the handler's failure as its cause and the original as suppressed.
            if (th != handlerEx) {
                fixedStackTrace =
                        new RuntimeException(
                                "Exception while trying to handle coroutine exception", handlerEx);

                AppUtils.addSuppressed(fixedStackTrace, th);
            } else {
                fixedStackTrace = th;
            }
            AppUtils.reportUncaught(context, fixedStackTrace);
            return;
        }

        AppUtils.reportUncaught(context, th);
    }
}
