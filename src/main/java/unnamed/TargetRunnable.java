/*
 * Runnable that, when run, calls scheduleTick on its ChronoTextUpdater target.
 */
package unnamed;

public final class TargetRunnable implements Runnable {
    public final ChronoTextUpdater target;

    public TargetRunnable(ChronoTextUpdater target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.scheduleTick();
    }
}
