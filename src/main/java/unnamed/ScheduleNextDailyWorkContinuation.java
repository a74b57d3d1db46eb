/*
 * Continuation state for the suspending _ScheduleNextDailyWork of blBaseCoroutineDailyWorker. It
 * keeps the resume label, the owner and the WorkManagerImpl across suspension, along with the last
 * result. invokeSuspend stores the result, sets the sign bit of label, and calls the function
 * again with this object.
 */
package unnamed;

import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.base.work.blBaseCoroutineDailyWorker;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blBaseCoroutineDailyWorker", f = "blBaseCoroutineDailyWorker.kt", l = {141, 137}, m = "_ScheduleNextDailyWork")
public final class ScheduleNextDailyWorkContinuation extends ContinuationImpl {

    public int label;
    public blBaseCoroutineDailyWorker owner;
    public WorkManagerImpl workManager;
    public Object result;
    public final blBaseCoroutineDailyWorker worker;

    public ScheduleNextDailyWorkContinuation(blBaseCoroutineDailyWorker blbasecoroutinedailyworker, Continuation<? super ScheduleNextDailyWorkContinuation> continuation) {
        super((Continuation) continuation);
        this.worker = blbasecoroutinedailyworker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return blBaseCoroutineDailyWorker._ScheduleNextDailyWork(this.worker, null, this);
    }
}
