package unnamed;

/** Start-up work kept off the main thread: opens the shared store, which trims old entries. */
public final class BackgroundInitTask extends MainThreadRunner.Task2 {
    @Override
    public final void execute2() {
        CommCache cache = CommCache.InstanceHolder.INSTANCE;
    }
}
