package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.PausingDispatcherKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs task once owner's lifecycle is at least state; it pauses while the lifecycle is below it
 * and is cancelled when the owner is destroyed.
 */
public final class LaunchWhenState extends ResumeModeContinuation implements Function2 {
    public final Lifecycle.State state;
    public final LifecycleOwner owner;
    public final Function2 task;
    public int label;

    public LaunchWhenState(Lifecycle.State state, LifecycleOwner owner, Continuation<? super LaunchWhenState> completion, Function2 task) {
        super(2, (Continuation) completion);
        this.state = state;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LaunchWhenState(this.state, this.owner, (Continuation) completion, this.task);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LaunchWhenState) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.label == 0) {
            this.label = 1;
            if (PausingDispatcherKt.whenStateAtLeast(this.owner.getLifecycle(), this.state, this.task, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return Unit.INSTANCE;
    }
}
