/*
 * A coroutine frame for LaunchReviewOwner.launchReview that keeps the owner, the saved state, the
 * label and the latest result. When resumed, it records the result, sets the high bit of label and
 * enters launchReview again with itself.
 */
package unnamed;

@DebugMetadata(c = "com.lorsaza.gphone.base.gplay.blAppReviewManager", f = "blAppReviewManager.kt", l = 255, m = "_LaunchReview")
public final class LaunchReviewContinuation extends ContinuationImpl {
    public Object savedState;
    public int label;
    public Object result;
    public final LaunchReviewOwner owner;

    public LaunchReviewContinuation(LaunchReviewOwner blappreviewmanager, Continuation2<? super LaunchReviewContinuation> continuation) {
        super((Continuation2) continuation);
        this.owner = blappreviewmanager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LaunchReviewOwner.launchReview(this.owner, null, this);
    }
}
