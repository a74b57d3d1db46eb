/*
 * Receives device orientation updates and, for each one, launches a RotationVectorCoroutine in
 * GlobalScope on the context taken from the owner's m_oScope, passing a copy of the attitude array
 * and the owner.
 */
package unnamed;

import com.lorsaza.gphone.aCompassPlus.OrientationSensor;
import com.lorsaza.gphone.aCompassPlus.RotationVectorCoroutine;
import com.google.android.gms.location.DeviceOrientation;
import com.google.android.gms.location.DeviceOrientationListener;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public final class OrientationListener implements DeviceOrientationListener {
    public final OrientationSensor owner;

    public OrientationListener(OrientationSensor owner) {
        this.owner = owner;
    }

    @Override
    public void onDeviceOrientationChanged(DeviceOrientation deviceOrientation) {
        // The attitude is cloned, so the coroutine keeps its own values whatever later happens to
        // the event's array.
        final float[] newRotationVector = deviceOrientation.getAttitude().clone();
        final OrientationSensor owner = this.owner;
		BuildersKt.launch(GlobalScope.INSTANCE, owner.m_oScope.getValue(), CoroutineStart.DEFAULT, new RotationVectorCoroutine(newRotationVector, owner, null));
    }
}
