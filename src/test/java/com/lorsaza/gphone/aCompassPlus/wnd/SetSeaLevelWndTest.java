package com.lorsaza.gphone.aCompassPlus.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.aCompassPlus.R;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import unnamed.WeatherServerStandIn;

/** The sea-level reference pressure (typed, reset, solved from a known altitude, fetched) and the height the barometer gives against it. */
@RunWith(RobolectricTestRunner.class)
public class SetSeaLevelWndTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private final SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	private final Sensor baro = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);

	private void barometer(float hPa) {
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(baro)
				.setValues(new float[]{hPa}).setTimestamp(1).build());
	}

	@Test
	public void barometerHeightFollowsTheTypedOrTheSolvedReference() {
		shadowOf(sm).addSensor(baro);
		SetSeaLevelWnd wnd = Robolectric.buildActivity(SetSeaLevelWnd.class).setup().get();
		((EditText) wnd.findViewById(R.id.pressure)).setText("1013.25");
		barometer(1001.3f);
		TextView shown = wnd.findViewById(R.id.cur_pressure);
		assertEquals(app.getString(R.string.cur_pressure_value, 1001.3f) + " (99.97m)", shown.getText().toString());
		// "set by the current altitude": 200 m here gives the reference at which the reading is 200 m high
		wnd.findViewById(R.id.cur_h).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.altitude)).setText("200");
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1025.32f, PrefWnd.getSeaLevelPressure(app), 0.02f);
		assertEquals(200f, Float.parseFloat(shown.getText().toString().replaceAll(".*\\(([-0-9.]+)m\\)$", "$1")), 0.05f);
	}

	@Test
	public void badOrNonPositiveInputIsFlaggedAndResetRestoresTheStandard() {
		ActivityController<SetSeaLevelWnd> screen = Robolectric.buildActivity(SetSeaLevelWnd.class).setup();
		SetSeaLevelWnd wnd = screen.get();
		EditText input = wnd.findViewById(R.id.pressure);
		input.setText("990");
		assertNull(input.getError());
		input.setText("0");
		assertNotNull(input.getError());
		// leaving the screen doesn't store the rejected value either
		screen.pause();
		assertEquals(990f, PrefWnd.getSeaLevelPressure(app), 0.001f);
		screen.resume();
		input.setText("abc");
		assertNotNull(input.getError());
		assertEquals(990f, PrefWnd.getSeaLevelPressure(app), 0.001f);
		wnd.findViewById(R.id.reset).performClick();
		assertEquals(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, PrefWnd.getSeaLevelPressure(app), 0.001f);
		assertEquals("1013.25", input.getText().toString());
	}

	/** Starts the weather server's stand-in on a free port answering hPa, points the app at it and presses auto (no network). */
	private SetSeaLevelWnd pressAuto(double hPa, boolean clearCache) throws Exception {
		if (clearCache) {
			app.getSharedPreferences("sea_level", 0).edit().clear().commit();
		}
		HttpServer server = WeatherServerStandIn.start(hPa, 0);
		System.setProperty("sea_level.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			SetSeaLevelWnd wnd = Robolectric.buildActivity(SetSeaLevelWnd.class).setup().get();
			TextView msg = wnd.findViewById(R.id.msg);
			wnd.findViewById(R.id.auto).performClick();
			for (int i = 0; i < 300 && msg.getText().length() > 0; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			}
			return wnd;
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void autoShowsAndSavesTheServersPressureButKeepsTheOldOneOutOfBounds() throws Exception {
		PrefWnd.setSeaLevelPressure(app, 1010f);
		pressAuto(700, true);
		assertEquals(1010f, PrefWnd.getSeaLevelPressure(app), 0.001f);
		SetSeaLevelWnd wnd = pressAuto(1008.5, true);
		assertEquals("1008.5", ((EditText) wnd.findViewById(R.id.pressure)).getText().toString());
		assertEquals(1008.5f, PrefWnd.getSeaLevelPressure(app), 0.001f);
	}

	@Test
	public void upperBoundIsExcludedAndAValueYoungerThan8HoursIsTakenFromTheCache() throws Exception {
		PrefWnd.setSeaLevelPressure(app, 1010f);
		pressAuto(1200, true);
		assertEquals(1010f, PrefWnd.getSeaLevelPressure(app), 0.001f);
		app.getSharedPreferences("sea_level", 0).edit().putFloat("value", 1021f).putLong("time", System.currentTimeMillis()).commit();
		pressAuto(990, false);
		assertEquals(1021f, PrefWnd.getSeaLevelPressure(app), 0.001f);
	}
}
