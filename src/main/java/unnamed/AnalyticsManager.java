/*
 * Lazily builds one shared analytics gate and returns it on later calls. Without the INTERNET
 * permission it turns Firebase collection off and marks the gate paused. With the permission it
 * passes the gate to a VersionTracker run through MainThreadRunner. Screens register through
 * startTracking and stopTracking, and trackShare logs a share event only while the gate reports
 * itself active.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public final class AnalyticsManager extends ActivityGate {
    public static volatile AnalyticsManager instance;

    public static AnalyticsManager getInstance() {
        // The field is assigned only after the permission branch has run, so a reader that sees a
        // non-null instance also sees its paused flag or its handoff to the version check.
        if (instance == null) {
            MainApp ctx = (MainApp) ActivityTracker.getApp();
            ArrayList<BuildConfig> args = new ArrayList<>();
            Integer.toString(ctx.versionCode);
            args.add(new BuildConfig());
            args.add(new BuildConfig());
            Integer.toString(Build.VERSION.SDK_INT);
            args.add(new BuildConfig());
            String release = Build.VERSION.RELEASE;
            args.add(new BuildConfig());
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            args.add(new BuildConfig());
            AnalyticsManager obj = new AnalyticsManager();
            if (!PermissionUtils.hasPermissions(ctx, "android.permission.INTERNET")) {
                FirebaseAnalytics fa = FirebaseHelper.getAnalytics(ctx);
                if (fa != null) {
                    fa.setAnalyticsCollectionEnabled(false);
                }
                // paused is written under the gate's own monitor rather than as a plain field
                // store.
                synchronized (obj) {
                    obj.paused = true;
                }
            } else {
                MainThreadRunner.runNow(new VersionTracker(obj));
            }
            instance = obj;
        }
        return instance;
    }

    public AnalyticsManager() {
        super(0);
    }

    /** The screen now shown, reported when it starts; null while none is. */
    public Activity tracked;

    /**
     * tracked is set before notifyActivityIfActive runs, so the activity is already recorded when
     * that notification happens.
     */
    public final void startTracking(Activity activity) {
        tracked = activity;
        notifyActivityIfActive(activity);
    }

    public final void stopTracking() {
        tracked = null;
    }

    public final void trackShare(Activity activity) {
        // getAnalytics is checked for null here as in getInstance. When the gate is inactive no
        // lookup is done and nothing is logged, and the event carries an empty bundle.
        FirebaseAnalytics fa = isActive() ? FirebaseHelper.getAnalytics(activity) : null;
        if (fa != null) {
            fa.logEvent(FirebaseAnalytics.Event.SHARE, new Bundle());
        }
    }
}
