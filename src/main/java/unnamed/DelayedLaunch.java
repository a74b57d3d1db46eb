package unnamed;

import android.app.Activity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

/**
 * Waits delayMillis (none for 0), then asks for the in-app review over activity.
 */
public final class DelayedLaunch extends ResumeModeContinuation implements Function2 {
    public final long delayMillis;
    public final Activity activity;
    public int label;

    public DelayedLaunch(long delayMillis, Activity activity, Continuation<? super DelayedLaunch> completion) {
        super(2, (Continuation) completion);
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DelayedLaunch(this.delayMillis, this.activity, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DelayedLaunch) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.label == 0) {
            this.label = 1;
            if (DelayKt.delay(this.delayMillis, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        LaunchReviewOwner.INSTANCE.launch(this.activity);
        return Unit.INSTANCE;
    }
}
