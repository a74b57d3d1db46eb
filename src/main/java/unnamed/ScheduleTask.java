package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

/** Resumes a delayed continuation in the thread the delay ended on, without a new dispatch. */
public final class ScheduleTask implements Runnable {
    public final CoroutineDispatcher dispatcher;
    public final int mode;
    public final CancellableContinuation<? super Unit> target;

    public ScheduleTask(CoroutineDispatcher dispatcher, int mode, CancellableContinuation<? super Unit> target) {
        this.dispatcher = dispatcher;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.resumeUndispatched(this.dispatcher, Unit.INSTANCE);
    }
}
