package unnamed;

/**
 * The producer side of a ResultTask: completes it with the outcome of a callable.
 */
public final class TaskHolder {
    public final ResultTask<Void> task = new ResultTask<>();

    /** Runs the callable and completes the task with its result or its exception. */
    public final void complete(TaskWrapper callable) {
        try {
            this.task.trySetResult(callable.call());
        } catch (Exception e) {
            fail(e);
        }
    }

    public final void fail(Exception e) {
        ResultTask<Void> task = this.task;
        synchronized (task.lock) {
            if (!task.isComplete) {
                task.isComplete = true;
                task.exception = e;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }
}
