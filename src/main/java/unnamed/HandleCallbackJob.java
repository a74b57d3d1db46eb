/*
 * Coroutine body that runs one RunnableTask. invoke builds a fresh job for the same callback and
 * continuation, and invokeSuspend checks the incoming result and then executes the callback,
 * returning Unit.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c="com.lorsaza.gphone.base.os.PostOnlyHandler$_HandleCallback$1", f="blHandler.kt", l={}, m="invokeSuspend")
/* compiled from: blHandler.kt */
public final class HandleCallbackJob extends ResumeModeContinuation implements Function2 {
	public final RunnableTask callback;

	public HandleCallbackJob(RunnableTask callback, Continuation<? super HandleCallbackJob> continuation) {
		super(2, (Continuation) continuation);
		this.callback = callback;
	}

	@Override
	public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
		return (Continuation<Unit>) (Continuation) new HandleCallbackJob(this.callback, (Continuation) continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// Each invocation runs on a new instance from create, so this object's own state is never
		// reused.
		return ((HandleCallbackJob) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// Rethrows if the resumed value carries a failure, so the callback never runs after a
		// failed resumption.
		ResultKt.throwOnFailure(obj);
		this.callback.execute();
		return Unit.INSTANCE;
	}
}
