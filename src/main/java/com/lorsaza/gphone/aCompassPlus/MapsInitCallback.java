package com.lorsaza.gphone.aCompassPlus;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;

/**
 * Passed to MapsInitializer from MainApp; logs which map renderer is in use.
 */
public final class MapsInitCallback implements OnMapsSdkInitializedCallback {
    @Override
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        unnamed.Logger2.logEvent(unnamed.ActivityTracker.getInstance(), "maps renderer " + renderer);
    }
}
