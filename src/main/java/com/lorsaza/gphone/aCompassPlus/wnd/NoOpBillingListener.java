/*
 * Orientation listener whose two callbacks ignore their input, for callers that need a listener
 * but no reaction.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import com.lorsaza.gphone.aCompassPlus.OrientationSensor;

public final class NoOpBillingListener implements OrientationSensor.OrientationListener {
    @Override
    public final void onOrientationChanged(float azimuth, float pitch, float roll) {
    }

    @Override
    public final void onStatusChanged() {
    }
}
