package com.lorsaza.gphone.aCompassPlus.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.lorsaza.gphone.aCompassPlus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Compass calibration: the rotation-vector sensor's accuracy as text, OK closes. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationWndTest {
	@Test
	public void sensorAccuracyIsShownAndOkCloses() {
		Application app = RuntimeEnvironment.getApplication();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor rv = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sm).addSensor(rv);
		CalibrationWnd wnd = Robolectric.buildActivity(CalibrationWnd.class).setup().get();
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rv)
				.setValues(new float[]{0, 0, 0, 1}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW).setTimestamp(1).build());
		shadowOf(Looper.getMainLooper()).idle();
		TextView accuracy = wnd.findViewById(R.id.accuracy);
		assertEquals(app.getString(R.string.accuracy_low), accuracy.getText().toString());
		wnd.findViewById(R.id.ok).performClick();
		assertTrue(wnd.isFinishing());
	}

	@Test
	public void unknownAccuracyShowsAsHexAndNegativeStatusAsUnreliable() {
		Application app = RuntimeEnvironment.getApplication();
		Sensor rv = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(rv);
		CalibrationWnd wnd = Robolectric.buildActivity(CalibrationWnd.class).setup().get();
		TextView accuracy = wnd.findViewById(R.id.accuracy);
		// nothing reported yet
		assertEquals("0x7FFFFFFF", accuracy.getText().toString());
		wnd.calibrator.onAccuracyChanged(rv, SensorManager.SENSOR_STATUS_NO_CONTACT);
		assertEquals(app.getString(R.string.accuracy_unreliable), accuracy.getText().toString());
	}
}
