/*
 * Holds the suspended-call state of emitAllImpl in VectorMath: its fields keep the channel,
 * collector, iterator, flag and label across suspension, and invokeSuspend records the result and
 * re-enters emitAllImpl with this object.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ChannelsKt", f = "Channels.kt", l = {36, 37}, m = "emitAllImpl$FlowKt__ChannelsKt")
public final class EmitAllContinuation<T> extends ContinuationImpl {
    public ReceiveChannel collector;
    public boolean continueOnClose;
    public int label;
    public FlowCollector channel;
    public ElementIterator iterator;
    public Object result;

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Sets the sign bit of label before re-entering emitAllImpl, which is passed null
        // arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return VectorMath.emitAllImpl(null, null, false, this);
    }

    public EmitAllContinuation() {
        super(null);
        throw null;
    }

    public EmitAllContinuation(Continuation2 continuation) {
        super(continuation);
    }
}
