package com.lorsaza.gphone.aCompassPlus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.lorsaza.gphone.aCompassPlus.util.AltitudeView;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import unnamed.SpeedTextUpdater;

/** The location line, altitude and speed of the compass screen, fed by the location manager. */
@RunWith(RobolectricTestRunner.class)
public class LocationDisplayTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		grantPermissions();
		prefs().putBoolean("show_preview", false).commit();
	}

	static void grantPermissions() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.POST_NOTIFICATIONS);
	}

	static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	static ActivityController<ArWndForMapV2> start() {
		return Robolectric.buildActivity(ArWndForMapV2.class, new Intent(RuntimeEnvironment.getApplication(), ArWndForMapV2.class).putExtra("i", true)).setup();
	}

	/** Sends a gps fix and waits until the location line (filled by a background address lookup) changes. */
	static String sendFix(ArWndForMapV2 wnd, double lat, double lon, float accuracy) throws InterruptedException {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAccuracy(accuracy);
		fix.setSpeed(2.5f);
		fix.setAltitude(250);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) wnd.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return awaitText(wnd.findViewById(R.id.location));
	}

	static String awaitText(TextView view) throws InterruptedException {
		String before = view.getText().toString();
		for (int i = 0; i < 200 && (view.getText().toString().equals(before) || view.getText().toString().trim().isEmpty()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		return view.getText().toString();
	}

	@Test
	public void fixShowsAddressCoordinatesAndAccuracy() throws Exception {
		ArWndForMapV2 wnd = start().get();
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "Karlova 1");
		address.setAddressLine(1, "Praha");
		shadowOf(((MyLocation) wnd.findViewById(R.id.location)).geocoder).setFromLocation(Collections.singletonList(address));
		assertEquals("Karlova 1, Praha (50.087000°, 14.421000°)±5m", sendFix(wnd, 50.087, 14.421, 5f));
		// this build is not signed by the maker: LocationDisplaySink drops the fix, so speed and GPS altitude stay empty
		assertEquals("", ((TextView) wnd.findViewById(R.id.left_bottom_info)).getText().toString());
		assertEquals("--", ((AltitudeView) wnd.findViewById(R.id.altitude_info)).getText());
	}

	@Test
	public void withoutAFixTheScreenSaysThereIsNoSignal() {
		ArWndForMapV2 wnd = start().get();
		assertEquals(" ", ((TextView) wnd.findViewById(R.id.location)).getText().toString());
		assertEquals(View.VISIBLE, wnd.findViewById(R.id.wnd_toast_panel).getVisibility());
		assertEquals("No available GPS devices, or no GPS signal.", ((TextView) wnd.findViewById(R.id.wnd_toast)).getText().toString());
	}

	@Test
	public void fusedProviderFixInDegreesMinutesSecondsAndFeet() throws Exception {
		prefs().putString("locaton_provider", "1").putString("distance_unit", "1").putString("coord_unit", "2").commit();
		ArWndForMapV2 wnd = start().get();
		assertEquals("-33°30'0.0\", 151°15'0.0\"±1312ft", sendFix(wnd, -33.5, 151.25, 400f));
	}

	@Test
	public void unitsAndCoordinateSettingsApplyOnResume() throws Exception {
		prefs().putString("coord_unit", "1").commit();
		ActivityController<ArWndForMapV2> screen = start();
		assertEquals("50°5.220', -14°25.260'±2.0km", sendFix(screen.get(), 50.087, -14.421, 2000f));
		screen.pause();
		prefs().putString("distance_unit", "1").putBoolean("show_coord", false).commit();
		screen.resume();
		assertEquals("±1.2mi", awaitText(screen.get().findViewById(R.id.location)));
	}

	@Test
	public void barometerAltitudeUsesTheSeaLevelPressure() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor baro = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
		shadowOf(sensors).addSensor(baro);
		prefs().putInt("altitude_source2", 1).putFloat("sea_level_pressure", 1013.25f).putString("distance_unit", "1").commit();
		ArWndForMapV2 wnd = start().get();
		// about 100 m (328 ft) above the 1013.25 hPa reference
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(baro)
				.setValues(new float[]{1001.3f}).setTimestamp(1).build());
		assertEquals("\u2191328ft", ((AltitudeView) wnd.findViewById(R.id.altitude_info)).getText());
	}

	@Test
	public void speedIsShownPerHourInMetresKilometresFeetOrMiles() {
		SpeedTextUpdater speed = new SpeedTextUpdater(new TextView(app));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		String[] shown = new String[4];
		float[] mps = {0.2f, 2.5f, 0.2f, 10f};
		for (int i = 0; i < 4; i++) {
			speed.unitSystem = i / 2;
			fix.setSpeed(mps[i]);
			speed.updateLocation(fix);
			shown[i] = speed.textView.getText().toString();
		}
		assertEquals("720 m/h, 9 km/h, 2362 ft/h, 22 mi/h", String.join(", ", shown));
		fix.removeSpeed();
		speed.updateLocation(fix);
		assertEquals("0 ft/h", speed.textView.getText().toString());
		speed.updateLocation(null);
		assertEquals("", speed.textView.getText().toString());
	}
}
