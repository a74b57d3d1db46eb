/*
 * A shared singleton that stands for a continuation which has already finished. Asking it for its
 * context, or resuming it, throws IllegalStateException with the toString message.
 */
package unnamed;

public final class CompletedContinuation implements Continuation2<Object> {
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    @Override
    public final String toString() {
        return "This continuation is already complete";
    }

    @Override
    public final CoroutineContext getContext() {
        throw new IllegalStateException(toString().toString());
    }

    @Override
    public final void resumeWith(Object obj) {
        throw new IllegalStateException(toString().toString());
    }
}
