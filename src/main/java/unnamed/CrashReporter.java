package unnamed;

import android.os.Looper;
import android.os.Process;

/** Installs CrashHandler as the uncaught-exception handler, keeping the one it replaces. */
public final class CrashReporter {
    /** The handler that was installed before CrashHandler; null until init. */
    public static Thread.UncaughtExceptionHandler defaultHandler;
    private static boolean installed;

    public static synchronized void init() {
        if (installed) {
            return;
        }
        installed = true;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    /**
     * A known platform or library crash: it is logged and the listeners see it as handled. A
     * background thread just ends; on the main thread, whose loop cannot go on, the process ends
     * quietly.
     */
    public static void handleKnownCrash(ActivityTracker app, Thread thread, Throwable ex) {
        ActivityTracker.recordCrash(thread, ex, false);
        if (app != null) {
            for (ActivityTracker.CrashListener l : app.getCrashListeners()) {
                l.onHandled(thread, ex);
            }
        }
        if (thread == Looper.getMainLooper().getThread()) {
            Process.killProcess(Process.myPid());
        }
    }
}
