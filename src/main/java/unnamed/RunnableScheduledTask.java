/*
 * Wraps a Runnable as a delayed task that tells its scheduler when the runnable has finished.
 */
package unnamed;

public final class RunnableScheduledTask extends DelayedRunnable {
    public final Runnable runnable;

    public RunnableScheduledTask(Runnable r, long j, Progressive progressive) {
        super(j, progressive);
        this.runnable = r;
    }

    public final void run() {
        try {
            this.runnable.run();
        } finally {
            // Placed in finally so the scheduler is notified even when the runnable throws.
            this.scheduler.afterTask();
        }
    }

    public final String toString() {
        return "Task[" + this.runnable.getClass().getSimpleName() + '@' + ObjectIdentity.hexAddress(this.runnable) + ", " + this.delayMillis + ", " + this.scheduler + ']';
    }
}
