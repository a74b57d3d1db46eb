/*
 * Continuation base for restricted suspension. The constructor rejects a continuation whose
 * context is not EmptyCoroutineContext, and getContext always returns that empty context.
 */
package unnamed;

public abstract class RestrictedCoroutine extends BaseContinuation {

    public RestrictedCoroutine(Continuation2<Object> continuation) {
        super(continuation);
        // A null continuation passes this check.
        if (continuation != null && continuation.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext"
                    .toString());
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
