package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Reports the screen (the context's class) to analytics. */
public final class ActivityNotifier {
    public static void notifyActive(Context context) {
        FirebaseAnalytics fa = FirebaseHelper.getAnalytics(context);
        if (fa != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, context.getClass().getSimpleName());
            fa.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }
}
