/*
 * Continuation state for the suspended catchImpl call. It stores the resumed result and re-enters
 * AppUtils.catchImpl with itself.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt", f = "Errors.kt", l = {156}, m = "catchImpl")
public final class CatchImplContinuation<T> extends ContinuationImpl {
    public Object result;
    public int label;
    public ObjectHolder collector;

    public CatchImplContinuation() {
        super(null);
        throw null;
    }

    public CatchImplContinuation(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption, so catchImpl can tell it apart
        // from a first call.
        this.label |= Integer.MIN_VALUE;
        return AppUtils.catchImpl(this, null, null);
    }
}
