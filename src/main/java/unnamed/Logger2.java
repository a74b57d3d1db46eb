/*
 * Static facade over a single AppEventLogger set by install. Every method does nothing and returns
 * false (or returns with no effect) unless a logger is installed, the context is non-null, and
 * isReady passes. isReady requires an ActivityTracker instance, an AppChecker pass, and enabled
 * logging. warn and error prefix the message with its tag and log against the ActivityTracker
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class Logger2 {
    public static AppEventLogger crashLogger;

    public static boolean logEvent(Context context, String message) {
        AppEventLogger current = crashLogger;
        if (current != null && context != null) {
            boolean ready = isReady();
            boolean logged = false;
            if (ready) {
               // Logged with zero delay. logEventWithDelay below is the same path with a
               // caller-chosen delay.
               logged = current.logger.log(context, message, 0L);
            }

            return logged;
        } else {
            return false;
        }
    }

    public static boolean logEventWithDelay(ContextWrapper wrapper, String message, long delay) {
        AppEventLogger current = crashLogger;
        boolean logged = false;
        if (current != null) {
            if (wrapper != null) {
                if (isReady()) {
                    logged = current.logger.log(wrapper, message, delay);
                }
            }
        }

        return logged;
    }

    /**
     * error and flag go to logEventToFile unchanged; the result is whatever that call returns.
     */
    public static boolean logToFile(Context context, String message, Throwable error, boolean flag) {
        AppEventLogger current = crashLogger;
        boolean logged = false;
        if (current != null) {
            if (context != null) {
                if (isReady()) {
                    logged = current.logEventToFile(context, message, error, flag);
                }
            }
        }

        return logged;
    }

    /**
     * Uses the shared LogAbort instance as the throwable, so the file entry needs no real
     * exception. The result is discarded.
     */
    public static void logWithAbort(Activity activity, String message) {
        AppEventLogger current = crashLogger;
        if (current != null && activity != null && isReady()) {
            current.logEventToFile(activity, message, Logger2.LogAbort.instance, false);
        }
    }

    public static boolean log(Context context, String message) {
        return logEvent(context, message);
    }

    /** A warning line under tag in the app's event log. */
    public static boolean warn(String tag, String message) {
        // For example, warn("Cam", "busy") logs the text "Cam: busy".
        return logEvent(ActivityTracker.getInstance(), tag + ": " + message);
    }

    /** An error under tag with its stack trace, written to the log file. */
    public static boolean error(String tag, String message, Throwable error, boolean flag) {
        return logToFile(ActivityTracker.getInstance(), tag + ": " + message, error, flag);
    }

    /**
     * The first install wins. Later calls return without replacing the logger, even when they pass
     * a different impl.
     */
    public static synchronized void install(Log2.Impl impl) {
        synchronized (Logger2.class) {
            if (crashLogger != null) {
                return;
            }
            crashLogger = impl;
        }

    }

    public static synchronized boolean isLoggingEnabled() {
        return ActivityTracker.getInstance().loggingEnabled;
    }

    /**
     * Checks run in order: installed logger, tracker instance, AppChecker, then the tracker's
     * loggingEnabled flag. The first failure returns false.
     */
    public static synchronized boolean isReady() {
        synchronized (Logger2.class) {
            boolean ready = false;
            if (crashLogger == null) {
                return false;
            } else {
                ActivityTracker config = ActivityTracker.getInstance();
                if (config == null) {
                    return false;
                } else if (!AppChecker.check(config)) {
                    return false;
                } else {
                    if (isLoggingEnabled()) {
                        ready = true;
                    }

                    return ready;
                }
            }
        }
    }

    public static final class LogAbort extends Exception {
        /**
         * A single shared instance whose toString gives fixed text. It is used as a marker
         * throwable and is never thrown here.
         */
        public static final LogAbort instance = new LogAbort();

        @Override
        public final String toString() {
            return "RunLogWOut";
        }
    }
}
