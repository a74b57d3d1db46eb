package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports a touch on a banner to analytics.
 */
public final class AdTouchHandler {
    public static void onAdTouched(Context context) {
        FirebaseAnalytics fa = FirebaseHelper.getAnalytics(context);
        if (fa != null) {
            fa.logEvent("ad_touch", null);
        }
    }
}
