package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashReportingHandler extends ActivityTracker.CrashListener {
    @Override
    public final void onHandled(Thread thread, Throwable throwable) {
        CrashLogger.logCrash(thread, throwable);
    }

    @Override
    public final void onUnhandled(Thread thread, Throwable throwable) {
        CrashLogger.logCrash(thread, throwable);
        if (CrashLogger.logLevel == '\u0001') {
            try {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            } catch (Throwable ignored) {
            }
        }
    }
}
