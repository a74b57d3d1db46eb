/*
 * Holds the suspended state of WorkManagerHolder.getWorkInfos. invokeSuspend stores the resumed
 * result, sets the sign bit of label, and calls getWorkInfos again with null arguments and this
 * object so the call resumes where it stopped.
 */
package unnamed;

import com.lorsaza.gphone.base.work.WorkManagerHolder;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blWorkManager", f = "blWorkManager.kt", l = {527}, m = "GetWorkInfos")
public final class GetWorkInfosContinuation extends ContinuationImpl {
    public final WorkManagerHolder repository;
    public Object result;
    public int label;

    public GetWorkInfosContinuation(WorkManagerHolder holder, Continuation2<? super GetWorkInfosContinuation> continuation) {
        super((Continuation2) continuation);
        this.repository = holder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getWorkInfos(null, null, this);
    }
}
