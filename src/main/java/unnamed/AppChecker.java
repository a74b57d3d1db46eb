package unnamed;

public final class AppChecker {
    /** The event log can write once the app has its base context. */
    public static boolean check(ActivityTracker app) {
        return app != null && app.getBaseContext() != null;
    }
}
