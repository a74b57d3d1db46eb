/*
 * A coroutine continuation that forwards its completion to a wrapped delegate. resumeWithValue
 * unboxes the stored result and resumes the delegate directly, while resumeUndispatched wraps the
 * delegate and resumes it through AppUtils.resumeDirect. It always reports cancellable mode.
 */
package unnamed;

public class ResumableContinuation<T> extends AbstractContinuation<T> implements BaseContinuationImpl {
    public final Continuation2<T> delegate;

    public ResumableContinuation(Continuation2 delegate, CoroutineContext context) {
        super(context, true);
        this.delegate = delegate;
    }

    @Override
    public void resumeWithValue(Object obj) {
        delegate.resumeWith(AppUtils.unboxResult(obj));
    }

    @Override
    public final BaseContinuationImpl getCallerFrame() {
        Continuation2<T> local = delegate;
        // Exposes the delegate as the caller frame only when it is a BaseContinuationImpl, and
        // otherwise returns null.
        return local instanceof BaseContinuationImpl ? (BaseContinuationImpl) local : null;
    }

    @Override
    public final boolean isCancellableMode() {
        return true;
    }

    @Override
    public void resumeUndispatched(Object obj) {
        AppUtils.resumeDirect(AppUtils.wrapContinuation(delegate), AppUtils.unboxResult(obj), null);
    }
}
