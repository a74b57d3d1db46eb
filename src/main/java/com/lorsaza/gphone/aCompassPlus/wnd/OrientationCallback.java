package com.lorsaza.gphone.aCompassPlus.wnd;

import com.lorsaza.gphone.aCompassPlus.OrientationSensor;

/**
 * Listener of the OrientationSensor that the bug report builds only to learn which sensor mode
 * the device would use; it never registers the sensors, so no reading arrives.
 */
public final class OrientationCallback implements OrientationSensor.OrientationListener {
    @Override
    public final void onStatusChanged() {
    }

    @Override
    public final void onOrientationChanged(float azimuth, float pitch, float roll) {
    }
}
