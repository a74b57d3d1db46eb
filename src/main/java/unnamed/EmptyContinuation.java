/*
 * Continuation with the empty context whose resumeWith discards every result, shared as INSTANCE.
 */
package unnamed;

public final class EmptyContinuation implements Continuation2<Object> {

    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object result) {}
}
