package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseHelper {
    /** Null where Firebase can't start, e.g. without a project configuration. */
    public static FirebaseAnalytics getAnalytics(Context ctx) {
        try {
            return FirebaseAnalytics.getInstance(ctx);
        } catch (Throwable e) {
            return null;
        }
    }
}
