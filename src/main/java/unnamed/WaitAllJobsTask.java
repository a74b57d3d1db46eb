package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Waits for the writes still pending on a store before it is read. Stores are written at once in
 * this build, so nothing is pending.
 */
public final class WaitAllJobsTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
	public final SettingsCache holder;

	public WaitAllJobsTask(SettingsCache holder, Continuation<?> completion) {
		this.holder = holder;
	}

	@Override
	public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
		return Unit.INSTANCE;
	}
}
