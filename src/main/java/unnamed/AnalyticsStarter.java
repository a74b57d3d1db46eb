package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Turns analytics collection on once the licence check has run. */
public final class AnalyticsStarter {
    public static void start(Context ctx) {
        FirebaseAnalytics fa = FirebaseHelper.getAnalytics(ctx);
        if (fa != null) {
            fa.setAnalyticsCollectionEnabled(true);
        }
    }
}
