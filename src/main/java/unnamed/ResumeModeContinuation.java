package unnamed;

public abstract class ResumeModeContinuation extends ContinuationBase implements IntProvider<Object> {
    public final int resumeMode;

    public ResumeModeContinuation(int resumeMode, Continuation2<Object> completion) {
        super(completion);
        this.resumeMode = resumeMode;
    }

    @Override
    public final String toString() {
        Continuation2<Object> continuation = this.completion;
        // Without a completion, renders itself through LambdaRenderer instead of the base
        // description.
        return continuation == null ? LambdaRenderer.render(this) : super.toString();
    }

    @Override
    public final int provide() {
        return this.resumeMode;
    }
}
