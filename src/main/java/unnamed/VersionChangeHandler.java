package unnamed;

import android.content.Context;

/** Runs once after the app was updated (its version code differs from the stored one). */
public final class VersionChangeHandler {
    public static void onVersionChanged(Context context) {
        Log2.logEvent(context, "app version changed");
    }
}
