/*
 * Writes breadcrumbs to the Firebase Crashlytics log only while logLevel equals 1; any other value
 * makes both methods do nothing. logCrash records the thread name and the exception, then the top
 * activity when an ActivityTracker instance exists. Errors from the activity lookup or from
 * Crashlytics are swallowed.
 */
package unnamed;

import android.content.ComponentName;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashLogger {
    /**
     * Set from outside this class; only the value 1 turns logging on.
     */
    public static char logLevel;

    /**
     * Logs crash details to the Firebase crash report.
     */
    public static void logCrash(Thread thread, Throwable th) {
        String str;
        if (logLevel == 1) {
            // A null thread is logged as "null", and a thread whose name is null is logged as
            // "none".
            if (thread == null) {
                str = "null";
            } else {
                str = thread.getName();
            }
            if (str == null) {
                str = "none";
            }
            // th must not be null, because th.toString() runs outside any try block.
            log2("thread=" + str + ", ex=" + th.toString());
            ActivityTracker tracker = ActivityTracker.getInstance();
            if (tracker != null) {
                try {
                    ComponentName topActivity = DeviceUtils.getTopActivity(tracker);
                    String str2 = "null";
                    if (topActivity != null) {
                        str2 = topActivity.toShortString();
                    }
                    log2("top activity=" + str2);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Logs a message to the Firebase crash report.
     */
    public static void log2(String str) {
        boolean z = true;
        boolean z2 = logLevel == 1 ? z : false;
        if (z2) {
            try {
                FirebaseCrashlytics.getInstance().log(str);
            } catch (Throwable unused) {
            }
        }
    }
}
