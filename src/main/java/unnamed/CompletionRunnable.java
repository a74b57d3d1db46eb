package unnamed;

/** Calls a completion callback and records in source whether it ran through. */
public final class CompletionRunnable implements Runnable {
    public final CompletionSource source;
    public final OnCompleteCallback callback;
    public final ResultTask task;

    public CompletionRunnable(CompletionSource source, OnCompleteCallback callback, ResultTask task) {
        this.source = source;
        this.callback = callback;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.callback.onComplete(this.task);
            this.source.setResult(null);
        } catch (Exception e) {
            this.source.setException(e);
        }
    }
}
