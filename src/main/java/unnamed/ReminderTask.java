package unnamed;

import android.app.Activity;
import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Asks again for the in-app review, over the window in front. */
public final class ReminderTask extends ResumeModeContinuation implements Function2 {
    public ReminderTask(int resumeMode, Continuation<? super ReminderTask> completion) {
        super(resumeMode, (Continuation) completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ReminderTask(this.resumeMode, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReminderTask) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context front = ActivityTracker.getCurrentActivity();
        if (front instanceof Activity) {
            LaunchReviewOwner.INSTANCE.launch((Activity) front);
        }
        return Unit.INSTANCE;
    }
}
