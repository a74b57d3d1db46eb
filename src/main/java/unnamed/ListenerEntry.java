package unnamed;

import java.util.concurrent.Executor;

/** Hands a completed task to its callback on the callback's executor. */
public final class ListenerEntry implements CompletionListener {
    public final OnCompleteCallback callback;
    public final CompletionSource source;
    public final Executor executor;

    public ListenerEntry(OnCompleteCallback callback, CompletionSource source, Executor executor) {
        this.callback = callback;
        this.source = source;
        this.executor = executor;
    }

    @Override
    public final void onComplete(ResultTask task) {
        try {
            this.executor.execute(new CompletionRunnable(this.source, this.callback, task));
        } catch (Exception e) {
            this.source.setException(new ExecutorException(e));
        }
    }
}
