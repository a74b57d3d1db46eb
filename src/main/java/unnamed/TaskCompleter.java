package unnamed;

/**
 * Runs when a task started by runInNewThread ends. If it failed, the job's cancel() runs and the
 * failure is logged.
 */
public final class TaskCompleter implements OnCompleteCallback {
    public final MainThreadRunner.Callback job;

    public TaskCompleter(MainThreadRunner.Callback job) {
        this.job = job;
    }

    @Override
    public final void onComplete(ResultTask task) {
        Exception e = task.getException();
        if (e != null) {
            this.job.cancel();
            ActivityTracker.logError("task failed", e);
        }
    }
}
