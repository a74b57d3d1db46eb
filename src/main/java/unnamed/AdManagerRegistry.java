package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads SDK once per process, from the main window's start-up, a banner load or the
 * interstitial manager, whichever comes first.
 */
public final class AdManagerRegistry {
    public static boolean initialized;

    public static synchronized void initAds(Context context) {
        if (!initialized) {
            initialized = true;
            MobileAds.initialize(context.getApplicationContext());
        }
    }
}
