package unnamed;

@CoroutineMetadata(c="com.lorsaza.gphone.base.os.PostOnlyHandler$_HandleCallback$1", f="blHandler.kt", l={}, m="invokeSuspend")
/* compiled from: blHandler.kt */
public final class HandleCallbackJob extends SuspendBlock implements Function2 {
	public final RunnableTask callback;

	public HandleCallbackJob(RunnableTask callback, Continuation2<? super HandleCallbackJob> continuation) {
		super(2, (Continuation2) continuation);
		this.callback = callback;
	}

	// Each start builds a fresh job that carries the same callback.
	@Override
	public final Continuation2<UnitValue> create(Object obj, Continuation2<?> continuation) {
		return (Continuation2<UnitValue>) (Continuation2) new HandleCallbackJob(this.callback, (Continuation2) continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((HandleCallbackJob) (Object) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.instance);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultUtils.throwOnFailure(obj);
		this.callback.execute();
		return UnitValue.instance;
	}
}
