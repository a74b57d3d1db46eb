/*
 * Base for runnables that carry a mutable delay in milliseconds and a Progressive scheduler.
 */
package unnamed;

public abstract class DelayedRunnable implements Runnable {
    public long delayMillis;
    public Progressive scheduler;

    /**
     * Defaults to zero delay and ProgressiveDefaults.DEFAULT.
     */
    public DelayedRunnable() {
        this(0, ProgressiveDefaults.DEFAULT);
    }

    public DelayedRunnable(long delayMillis, Progressive scheduler) {
        this.delayMillis = delayMillis;
        this.scheduler = scheduler;
    }
}
