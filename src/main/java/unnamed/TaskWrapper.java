package unnamed;

import java.util.concurrent.Callable;

/** Runs a MainThreadRunner task as a Callable with no result. */
public final class TaskWrapper implements Callable<Void> {
    public final MainThreadRunner.Callback job;

    public TaskWrapper(MainThreadRunner.Callback job) {
        this.job = job;
    }

    @Override
    public final Void call() {
        this.job.execute();
        return null;
    }
}
