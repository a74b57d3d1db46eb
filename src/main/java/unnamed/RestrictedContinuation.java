/*
 * Restricted-suspension continuation that reports coroutine type 2. When it has no completion, it
 * renders itself through LambdaRenderer instead of the inherited toString.
 */
package unnamed;

public abstract class RestrictedContinuation extends RestrictedCoroutine implements IntProvider<Object> {
    public final int coroutineType;

    public RestrictedContinuation(Continuation2<Object> continuation) {
        super(continuation);
        coroutineType = 2;
    }

    @Override
    public final int getCoroutineType() {
        return coroutineType;
    }

    @Override
    public final String toString() {
        return completion == null ? LambdaRenderer.render(this) : super.toString();
    }
}
