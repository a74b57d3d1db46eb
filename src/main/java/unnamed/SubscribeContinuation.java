/*
 * Continuation for the suspending onSubscription call of a SubscribedFlowCollector, keeping its
 * label and result.
 */
package unnamed;

@DebugInfo(c = "kotlinx.coroutines.flow.SubscribedFlowCollector", f = "Share.kt", l = {419, 423}, m = "onSubscription")
public final class SubscribeContinuation extends ContinuationImpl {
	public int label;
	public SubscribedFlowCollector sharedFlow;
	public Object result;

	public SubscribeContinuation(SubscribedFlowCollector<Object> flowCollector, Continuation<? super SubscribeContinuation> continuation) {
		super((Continuation) continuation);
		this.shareFlow = flowCollector;
	}

	@Override
	public final Object resume(Object obj) {
		this.result = obj;
		// Setting the sign bit marks this as a resumed call, so onSubscription continues from
		// label and result instead of starting fresh.
		this.label |= Integer.MIN_VALUE;
		return this.shareFlow.onSubscription(this);
	}

	public ValueCollector collector;
	public final SubscribedFlowCollector<Object> shareFlow;
}
