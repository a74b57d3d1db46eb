/*
 * Shows the compass heading as whole degrees plus one of eight direction names, with a marker when
 * sensor accuracy is low or unknown. Orientation sensor readings arrive in onOrientationChanged,
 * which rounds the angle, optionally adds the location's declination, and optionally swaps in the
 * GPS bearing when moving fast enough. It then updates the text and passes the angle to the map
 * through the listener. `paused` stops display updates, and compassAvailable switches the text
 * from "No Compass" to the heading after the first reading.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.aCompassPlus.util.OutlineTextView;

public final class MyDirection extends OutlineTextView implements OrientationSensor.OrientationListener {

    public MyLocation location;
    public boolean bearingEnabled;
    public boolean declinationEnabled;

    public float azimuth;
    public boolean compassAvailable;
    public boolean paused;

    public static final int INITIAL_VALUE = 0;

    public final StringBuilder textBuilder = new StringBuilder(64);
    public final String[] directionNames;
    public MyDirection(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);
        directionNames = ctx.getResources().getStringArray(R.array.direction);
        // Without a SensorManager no sensor is created, and the text stays "No Compass" because
        // compassAvailable is never set.
        final SensorManager sensorMgr = ContextCompat.getSystemService(ctx, SensorManager.class);
        if (null == sensorMgr) {
            orientationSensor = null;
        } else {
            orientationSensor = new OrientationSensor(ctx, 0, this, sensorMgr, SensorManager.SENSOR_DELAY_UI);
        }
        updateText(0.f);
    }

    public boolean pendingUpdate;
    /** Whether the window has started the orientation sensor. */
    public boolean started;
    public final OrientationSensor orientationSensor;
    public interface DirectionListener {
    }
    public DirectionListener listener;

    /**
     * Redraws the last stored azimuth, e.g. after an accuracy change; nothing happens while
     * paused.
     */
    @Override
    public final void onStatusChanged() {
        if (paused) return;
        updateText(azimuth);
    }

    @Override
    public final void onOrientationChanged(float azimuth, float pitch, float roll) {
        // The raw rounded heading is stored before the paused check, so a redraw after pausing
        // shows the sensor heading without declination or bearing.
        azimuth = normalizeAngle(azimuth);
        this.azimuth = azimuth;

        if (paused) return;
        if (declinationEnabled) {
            azimuth += location.getDeclination2();
        }
        if (bearingEnabled) {
            // hasSpeed() && hasBearing(), at 5 km/h or faster
            float val = Float.NaN;
            Location loc = location.location;
            if (null != loc && loc.hasSpeed() && loc.hasBearing()) {
                // Speed is in m/s, and times 3600 gives m/h. Example: 1.5 m/s gives 5400 m/h,
                // which is at least 5000, so the GPS bearing replaces the compass heading.
                if (!(loc.getSpeed() * 3600.f < 5000.f)) {
                    val = loc.getBearing();
                }
            }
            if (!Float.isNaN(val)) {
                azimuth = val;
            }
        }
        azimuth = normalizeAngle(azimuth);
        this.azimuth = azimuth;

        compassAvailable = true;
        updateText(azimuth);

        if (null != listener) {
            ((DirectionListenerHost) listener).host.mapFragment.setBearing(azimuth);
        }
    }

    /**
     * Lifts negative angles into range, then rounds to the nearest whole degree modulo 360.
     * Examples: -10.4 becomes 349.6, then 350.1, giving 350; 359.7 gives 360.2, truncated to 360,
     * which becomes 0.
     */
    public static float normalizeAngle(float angle) {
        while (angle < 0) {
            angle += 360;
        }
        return (float) ((int)(angle + 0.5f) % 360);
    }

    @SuppressLint("SetTextI18n")
    public final void updateText(float angle) {
        float azimuth = angle % 360;
        if (compassAvailable) {
            // one of eight directions, each covering 45 degrees
            int index = ((int) (azimuth / 22.5f) + 15) % 16 / 2;
            textBuilder.setLength(0);
            textBuilder.append(Math.round(azimuth)).append("° ").append(directionNames[index]);
            if (null != orientationSensor) {
                // Low accuracy appends " *", medium or high appends nothing, and any other status
                // appends " ?".
                switch (orientationSensor.m_iAccuracy) {
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW: {
                        textBuilder.append(" *");
                        break;
                    }
                    case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    case SensorManager.SENSOR_STATUS_ACCURACY_HIGH: {
                        break;
                    }
                    default: {
                        textBuilder.append(" ?");
                        break;
                    }
                }
            }
            setText(textBuilder.toString());
        } else {
            setText("No Compass");
        }
    }
}
