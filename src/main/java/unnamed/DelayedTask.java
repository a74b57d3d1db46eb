package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

/**
 * Waits delayMillis (none for 0) on the dispatcher it was launched on, then runs the task there.
 * If the wait is cancelled, the task's cancel() runs instead.
 */
public final class DelayedTask extends ResumeModeContinuation implements Function2 {
    public final long delayMillis;
    public final MainThreadRunner.Callback task;
    public int label;

    public DelayedTask(long delayMillis, MainThreadRunner.Callback task, Continuation<? super DelayedTask> completion) {
        super(2, (Continuation) completion);
        this.delayMillis = delayMillis;
        this.task = task;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DelayedTask(this.delayMillis, this.task, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DelayedTask) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            if (this.label == 0) {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                if (DelayKt.delay(this.delayMillis, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
            } else {
                ResultKt.throwOnFailure(result);
            }
        } catch (CancellationException e) {
            this.task.cancel();
            throw e;
        }
        this.task.execute();
        return Unit.INSTANCE;
    }
}
