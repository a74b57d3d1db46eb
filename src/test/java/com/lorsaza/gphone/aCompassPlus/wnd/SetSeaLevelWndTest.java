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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** J12: the sea-level reference pressure (typed, reset, solved from a known altitude, fetched) and the height the barometer gives against it. */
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
		SetSeaLevelWnd wnd = Robolectric.buildActivity(SetSeaLevelWnd.class).setup().get();
		EditText input = wnd.findViewById(R.id.pressure);
		input.setText("990");
		assertNull(input.getError());
		input.setText("0");
		assertNotNull(input.getError());
		input.setText("abc");
		assertNotNull(input.getError());
		assertEquals(990f, PrefWnd.getSeaLevelPressure(app), 0.001f);
		wnd.findViewById(R.id.reset).performClick();
		assertEquals(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, PrefWnd.getSeaLevelPressure(app), 0.001f);
		assertEquals("1013.25", input.getText().toString());
	}

	/** Answers the weather service's URL with the body in property "test.sea_level.body" (the factory is set once per JVM; no network). */
	private static void serveWeather(String body) {
		System.setProperty("test.sea_level.body", body);
		try {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					if (!"api.worldweatheronline.com".equals(u.getHost())) throw new IOException("no network in tests: " + u);
					return new HttpURLConnection(u) {
						@Override public InputStream getInputStream() {
							return new ByteArrayInputStream(System.getProperty("test.sea_level.body").getBytes());
						}
						@Override public void connect() {}
						@Override public void disconnect() {}
						@Override public boolean usingProxy() { return false; }
					};
				}
			});
		} catch (Error alreadySet) {
			// set by an earlier test of this JVM
		}
	}

	private float fetch(String hPa) throws InterruptedException {
		return fetch(hPa, true);
	}

	private float fetch(String hPa, boolean clearCache) throws InterruptedException {
		serveWeather("{\"data\":{\"weather\":[{\"hourly\":[{\"pressure\":" + hPa + "}]}]}}");
		if (clearCache) {
			app.getSharedPreferences("sea_level", 0).edit().clear().commit();
		}
		SetSeaLevelWnd wnd = Robolectric.buildActivity(SetSeaLevelWnd.class).setup().get();
		TextView msg = wnd.findViewById(R.id.msg);
		wnd.findViewById(R.id.auto).performClick();
		for (int i = 0; i < 300 && msg.getText().length() > 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return PrefWnd.getSeaLevelPressure(app);
	}

	@Test
	public void fetchedPressureIsTakenOnlyBetween800And1200AndCachedFor8Hours() throws Exception {
		PrefWnd.setSeaLevelPressure(app, 1010f);
		assertEquals(1010f, fetch("1200"), 0.001f);
		assertEquals(1010f, fetch("800"), 0.001f);
		assertEquals(1021f, fetch("1021"), 0.001f);
		assertEquals(1021f, fetch("990", false), 0.001f);
	}
}
