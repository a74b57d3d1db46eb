/*
 * Suspend state object for JobStore.waitUntilAllJobsHandled. It holds the resume label and the
 * values kept across suspension points, and on resumption calls that function again, passing
 * itself.
 */
package unnamed;

@DebugMetadata(
        c = "com.lorsaza.gphone.base.io.blJsonFileSmParallel",
        f = "blJsonFileStorageMgr.kt",
        l = {348, 357, 358},
        m = "_WaitUntilAllJobsHandled"
)
public final class WaitAllJobsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public PendingJob job;
    public JobStore jobs;
    public long startMillis;
    public final JobStore service;

    public WaitAllJobsContinuation(JobStore service, Continuation2<? super WaitAllJobsContinuation> cont) {
        super((Continuation2) cont);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resumed, so the called function
        // continues from label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return JobStore.waitUntilAllJobsHandled(this.service, null, this);
    }
}
