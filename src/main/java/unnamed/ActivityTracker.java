package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The application base. Tracks the activities (created, visible, resumed, the top one), the time
 * spent in the foreground per session, and hands memory, configuration and crash events to the
 * registered listeners. Errors go to the app's event log (Log2).
 */
public abstract class ActivityTracker extends Application implements Application.ActivityLifecycleCallbacks {
    public static ActivityTracker instance;
    public static final AtomicBoolean crashHandlerInstalled = new AtomicBoolean();

    public final ArrayList<CrashListener> crashListeners = new ArrayList<>();
    /** Set once onCreate has run. */
    public boolean initialized;
    /** Storage maintenance and ads run only in the app's main process. */
    public boolean maintenanceEnabled;
    public boolean adsEnabled;
    /** The app's event log (Log2) writes while this is set. */
    public boolean loggingEnabled = true;
    /** Created and not yet destroyed activities. */
    public int activityCount;
    /** Started and not yet stopped activities. */
    public int visibleCount;
    /** Resumed and not yet paused activities. */
    public int foregroundWindowCount;
    /** The last resumed activity, null once it pauses. */
    public Entry top;

    /** Finished sessions, their whole time (ms) and the average time (ms) of one. */
    public int sessionCount;
    public long adTime;
    public long avTime;
    /** Same figures as read by the ad rules: sessions, average session time (ms). */
    public int usageCount;
    public long usageDuration;
    /** Foreground time (ms) since the last interstitial ad; the ad manager resets it to 0. */
    public long lastAdTime;

    /** Start of the current session and of the last usage update (elapsed realtime), 0 outside one. */
    private long sessionStart;
    private long lastUpdate;

    public static final class Entry {
        public final Activity activity;

        public Entry(Activity activity) {
            this.activity = activity;
        }
    }

    /** Receives crash, memory, configuration and activity-destroy events; all do nothing by default. */
    public static class CrashListener {
        public void onHandled(Thread thread, Throwable throwable) {
        }

        public void onUnhandled(Thread thread, Throwable throwable) {
        }

        public void onCrash(Thread thread, Throwable throwable) {
            onUnhandled(thread, throwable);
        }

        /** Configuration (re)applied: at start and on each configuration change. */
        public void apply() {
        }

        public void onDestroy() {
        }

        public void onTrimMemory(int level) {
        }

        public void onLowMemory() {
        }
    }

    public ActivityTracker() {
        instance = this;
    }

    public static ActivityTracker get() {
        return instance;
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public static ActivityTracker getApp() {
        return instance;
    }

    public static ActivityTracker getApplication() {
        return instance;
    }

    public static ActivityTracker getAppContext() {
        return instance;
    }

    public static ActivityTracker getContext() {
        return instance;
    }

    public static ActivityTracker getCurrent() {
        return instance;
    }

    /** The resumed activity, else the application. */
    public static Context getCurrentActivity() {
        ActivityTracker app = instance;
        if (app == null) {
            return null;
        }
        Entry e = app.top;
        return e != null ? e.activity : app;
    }

    public static String getLogTag() {
        ActivityTracker app = instance;
        return app != null ? app.getPackageName() : "app";
    }

    /** Writes a handled error to the event log. */
    public static void logError(String msg, Throwable e) {
        Log2.logError(instance, msg, e);
    }

    /** Writes an error to the event log and hands it to the crash report and the listeners. */
    public static void reportError(String msg, Throwable e) {
        ActivityTracker app = instance;
        Log2.error(app, msg, e);
        if (app == null) {
            return;
        }
        if (msg != null) {
            app.logMessage(msg);
        }
        app.logException(e);
        for (CrashListener l : app.getCrashListeners()) {
            l.onHandled(Thread.currentThread(), e);
        }
    }

    /** Writes an uncaught exception to the event log. */
    public static void recordCrash(Thread thread, Throwable ex, boolean fatal) {
        ActivityTracker app = instance;
        String name = thread != null ? thread.getName() : "null";
        Log2.error(app, (fatal ? "crash, thread=" : "error, thread=") + name, ex);
        if (app != null) {
            app.logException(ex);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        boolean mainProcess = ProcessUtils.isMainProcess(this);
        maintenanceEnabled = mainProcess;
        adsEnabled = mainProcess;
        SharedPreferences sp = getSharedPreferences("_sess", Context.MODE_PRIVATE);
        sessionCount = sp.getInt("cnt", 0);
        adTime = sp.getLong("time", 0L);
        refresh();
        registerActivityLifecycleCallbacks(this);
        for (CrashListener l : getCrashListeners()) {
            l.apply();
        }
        initialized = true;
    }

    public boolean isPro() {
        return false;
    }

    /** Crash report hooks of the app. */
    public void logMessage(String msg) {
    }

    public void logException(Throwable th) {
    }

    /** Called when the licence state is known; the app refreshes what depends on it. */
    public void onLicenseCheck() {
    }

    public boolean isDocked() {
        return false;
    }

    /** Hook to recompute the app state after a licence check. */
    public void updateState() {
    }

    public void addCrashListener(CrashListener l) {
        synchronized (crashListeners) {
            crashListeners.add(l);
        }
    }

    public void addListener(CrashListener l) {
        addCrashListener(l);
    }

    public void addCallback(CrashListener l) {
        addCrashListener(l);
    }

    public CrashListener[] getCrashListeners() {
        synchronized (crashListeners) {
            return crashListeners.toArray(new CrashListener[0]);
        }
    }

    /** Length (ms) of the current session, 0 when no activity is visible. */
    public long getCurrentTime() {
        long start = sessionStart;
        return start == 0L ? 0L : SystemClock.elapsedRealtime() - start;
    }

    public long getSessionDuration() {
        return getCurrentTime();
    }

    /** Recomputes the average session time. */
    public void refresh() {
        avTime = sessionCount > 0 ? adTime / sessionCount : 0L;
        usageCount = sessionCount;
        usageDuration = avTime;
    }

    /** Adds the foreground time since the last update to lastAdTime and refreshes the averages. */
    public void updateUsage() {
        if (sessionStart != 0L) {
            long now = SystemClock.elapsedRealtime();
            lastAdTime += now - lastUpdate;
            lastUpdate = now;
        }
        refresh();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (visibleCount++ == 0) {
            sessionStart = lastUpdate = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundWindowCount++;
        top = new Entry(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (foregroundWindowCount > 0) {
            foregroundWindowCount--;
        }
        if (top != null && top.activity == activity) {
            top = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (visibleCount > 0 && --visibleCount == 0) {
            updateUsage();
            long length = getCurrentTime();
            sessionStart = 0L;
            sessionCount++;
            adTime += length;
            refresh();
            getSharedPreferences("_sess", Context.MODE_PRIVATE).edit()
                    .putInt("cnt", sessionCount).putLong("time", adTime).apply();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activityCount > 0) {
            activityCount--;
        }
        for (CrashListener l : getCrashListeners()) {
            l.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (CrashListener l : getCrashListeners()) {
            l.apply();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (CrashListener l : getCrashListeners()) {
            l.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (CrashListener l : getCrashListeners()) {
            l.onLowMemory();
        }
    }
}
