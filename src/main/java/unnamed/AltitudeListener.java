/*
 * Converts pressure sensor events into an altitude relative to baselinePressure, stores it in an
 * AltitudeView and asks the view to redraw. The caller assigns the public fields before
 * registering the listener. smoothedPressure must start as NaN so the first reading seeds the
 * average, since a float field otherwise starts at 0. A smoothed pressure lower than the baseline
 * gives a positive altitude.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lorsaza.gphone.aCompassPlus.util.AltitudeView;

import java.util.List;

/**
 * Implement of altitude listener.
 * */
public final class AltitudeListener implements SensorEventListener
{
	public Context context;
	public AltitudeView view;
	public Sensor pressureSensor;

	public float baselinePressure;
	public float smoothedPressure;

	public static boolean hasPressureSensor(Activity ctx)
	{
		SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_PRESSURE);

		return ((list != null) && (list.size() != 0) && (list.get(0) != null));
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		final float weight = 0.92f;

		if (Float.isNaN(smoothedPressure))
		{
			smoothedPressure = event.values[0];
		}
		else
		{
			// Exponential smoothing keeps 92% of the old value: from 1000, a reading of 1010 gives
			// 1000 * 0.92 + 1010 * 0.08 = 1000.8.
			smoothedPressure = smoothedPressure * weight + event.values[0] * (1 - weight);
		}

		ActivityTracker.getInstance();

		view.altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, smoothedPressure)
				- SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, baselinePressure);

		view.postInvalidate();
	}
}
