/*
 * A ResumableContinuation whose cancelOnException returns the result of cancelImpl for the cause.
 * It adds no state of its own.
 */
package unnamed;

public final class ReturningContinuation<T> extends ResumableContinuation<T> {
    @Override
    public final boolean cancelOnException(Throwable cause) {
        if (cancelImpl(cause)) {
            return true;
        }
        return false;
    }

    public ReturningContinuation(Continuation2 delegate, CoroutineContext context) {
        super(delegate, context);
    }
}
