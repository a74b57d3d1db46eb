package unnamed;

public final class StartupChecks {
    /** The full start-up runs only in the app's main process. */
    public static boolean canStart(ActivityTracker app) {
        return ProcessUtils.isMainProcess(app);
    }
}
