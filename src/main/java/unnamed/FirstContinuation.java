/*
 * A coroutine frame that holds a holder, a collector, a label and a result. When resumed, it
 * stores the result, sets the high bit of label and calls AppUtils.first again with itself.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = 183, m = "first")
public final class FirstContinuation<T> extends ContinuationImpl {
    public ValueHolder holder;

    public int label;

    public ValueCollector collector;

    public Object result;

    /**
     * Always throws a NullPointerException through throw null, so only the other constructor can
     * build an instance.
     */
    public FirstContinuation() {
        super(null);
        throw null;
    }

    public FirstContinuation(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The high bit marks this call to AppUtils.first as a resumption.
        label |= Integer.MIN_VALUE;
        return AppUtils.first(null, this);
    }
}
