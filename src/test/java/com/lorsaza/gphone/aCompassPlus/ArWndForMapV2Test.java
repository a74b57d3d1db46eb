package com.lorsaza.gphone.aCompassPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsaza.gphone.aCompassPlus.util.RotateLayout;
import com.lorsaza.gphone.aCompassPlus.wnd.LicFullWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import unnamed.LocationMapFragment;
import unnamed.OverflowMenuPopup;

/** The compass screen as MainWnd starts it: menu, controls, rotation lock and the heading text. */
@RunWith(RobolectricTestRunner.class)
public class ArWndForMapV2Test {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.POST_NOTIFICATIONS);
		prefs().edit().putBoolean("show_preview", false).putString("locaton_provider", "0").commit();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	private ArWndForMapV2 start() {
		return Robolectric.buildActivity(ArWndForMapV2.class, new Intent(app, ArWndForMapV2.class).putExtra("i", true)).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle(100);
			Thread.sleep(10);
		}
	}

	/** Opens the overflow menu and returns its entries' texts, top to bottom. */
	private static List<TextView> openMenu(ArWndForMapV2 wnd) {
		wnd.findViewById(R.id.menu_overflow).performClick();
		idle(0);
		OverflowMenuPopup popup = wnd.presenter.mainMenuPopup;
		assertTrue(popup.isShowing());
		List<TextView> items = new ArrayList<>();
		for (int i = 0; i < popup.container.getChildCount(); i++) {
			items.add((TextView) popup.container.getChildAt(i).findViewById(R.id.text));
		}
		return items;
	}

	private static List<String> texts(List<TextView> items) {
		List<String> out = new ArrayList<>();
		for (TextView t : items) {
			out.add(t.getText().toString());
		}
		return out;
	}

	@Test
	public void withoutTheStartExtraTheScreenClosesBeforeBuildingViews() {
		ActivityController<ArWndForMapV2> ctl = Robolectric.buildActivity(ArWndForMapV2.class, new Intent(app, ArWndForMapV2.class)).create();
		assertTrue(ctl.get().isFinishing());
		assertNull(ctl.get().findViewById(R.id.direction));
		ctl.destroy();
	}

	@Test
	public void menuAndButtonsOfTheScreen() {
		ArWndForMapV2 wnd = start();
		List<TextView> items = openMenu(wnd);
		// no camera preview: no camera switch or zoom; unpaid: licences on offer
		assertEquals(List.of("Lock rotation", "Purchase licences", "Settings"), texts(items));
		items.get(2).performClick();
		ShadowActivity.IntentForResult pref = shadowOf(wnd).getNextStartedActivityForResult();
		assertEquals(PrefWnd.class.getName(), pref.intent.getComponent().getClassName());
		assertEquals(10, pref.requestCode);
		assertFalse(wnd.presenter.mainMenuPopup.isShowing());

		wnd.findViewById(R.id.upgrade_to_full).performClick();
		assertEquals(LicFullWnd.class.getName(), shadowOf(wnd).getNextStartedActivity().getComponent().getClassName());

		CheckBox bright = wnd.findViewById(R.id.bright);
		bright.performClick();
		assertEquals(1f, wnd.getWindow().getAttributes().screenBrightness, 0f);
		bright.performClick();
		assertEquals(-1f, wnd.getWindow().getAttributes().screenBrightness, 0f);
	}

	private static Rect rectInWindow(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	@Test
	@Config(qualifiers = "w780dp-h360dp-land")
	public void beforeAnyTurnNoControlCoversAnotherAndTheDialogStandsUpright() {
		ArWndForMapV2 wnd = start();
		idle(0);
		LocationMapFragment map = (LocationMapFragment) wnd.getSupportFragmentManager().findFragmentByTag(LocationMapFragment.TAG);
		// the map's drag-handle strip: its bar and grip
		Rect strip = rectInWindow(wnd.findViewById(R.id.drag_handler_bar));
		strip.union(rectInWindow(wnd.findViewById(R.id.drag_handler)));
		List<Rect> taken = new ArrayList<>(List.of(strip));
		for (View v : new View[]{wnd.findViewById(R.id.date_time_panel), wnd.findViewById(R.id.upgrade_to_full), wnd.findViewById(R.id.screenshot),
				wnd.findViewById(R.id.record_start), map.locationButton, map.zoomControls}) {
			Rect r = rectInWindow(v);
			for (Rect other : taken) {
				assertFalse(r + " meets " + other, Rect.intersects(r, other));
			}
			taken.add(r);
		}
		// the recorder licence dialog, opened before any orientation reading, is not turned
		wnd.findViewById(R.id.record_start).performClick();
		idle(0);
		assertEquals(0, ((RotateLayout) shadowOf(app).getLatestPopupWindow().getContentView()).angle);
	}

	private static void touch(View v, int action, float x) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, 0, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	@Config(qualifiers = "w780dp-h360dp-land")
	public void draggingTheBarSavesTheMapWidthAndACancelPutsItBack() {
		ArWndForMapV2 wnd = start();
		idle(0);
		MainWindowController presenter = wnd.presenter;
		View handle = wnd.findViewById(R.id.drag_handler);
		touch(handle, MotionEvent.ACTION_DOWN, 400);
		assertEquals(View.VISIBLE, presenter.recordPanel.getVisibility());
		touch(handle, MotionEvent.ACTION_MOVE, 300);
		touch(handle, MotionEvent.ACTION_UP, 300);
		int saved = prefs().getInt("map_size_landscape", -1);
		assertEquals(saved, presenter.mapHandle.getLayoutParams().width);
		assertEquals(View.INVISIBLE, presenter.recordPanel.getVisibility());
		idle(100);

		// the system cancels a second drag: the width and the screen are as before it
		touch(handle, MotionEvent.ACTION_DOWN, 400);
		touch(handle, MotionEvent.ACTION_MOVE, 500);
		touch(handle, MotionEvent.ACTION_CANCEL, 500);
		assertEquals(saved, presenter.mapHandle.getLayoutParams().width);
		assertEquals(saved, prefs().getInt("map_size_landscape", -1));
		for (View v : new View[]{presenter.recordPanel, presenter.compassView, presenter.barTop, presenter.bottomBar}) {
			assertEquals(View.INVISIBLE, v.getVisibility());
		}
	}

	@Test
	public void rotationLockKeepsTheCurrentTurnUntilReleased() {
		ArWndForMapV2 wnd = start();
		MainWindowController presenter = wnd.presenter;
		presenter.orientationListener.onOrientationChanged(265);
		idle(1100);
		assertEquals(270, presenter.rotation);
		openMenu(wnd).get(0).performClick();
		assertEquals(270, prefs().getInt("allow_rotation2", -1));

		// other turns are ignored while locked
		presenter.orientationListener.onOrientationChanged(10);
		idle(1100);
		assertEquals(270, presenter.rotation);

		List<TextView> items = openMenu(wnd);
		assertEquals("Allow rotation", items.get(0).getText().toString());
		items.get(0).performClick();
		assertEquals(-1, prefs().getInt("allow_rotation2", 0));
		presenter.orientationListener.onOrientationChanged(10);
		idle(1100);
		assertEquals(0, presenter.rotation);
	}

	@Test
	public void resetPitchOnlyWithTheAircraftCompassAndItClearsTheSavedPitch() {
		assertEquals(View.GONE, start().findViewById(R.id.reset_pitch).getVisibility());

		prefs().edit().putString("compass_type", "2").putFloat("aircraft_pitch", 12f).commit();
		ArWndForMapV2 wnd = start();
		CheckBox reset = wnd.findViewById(R.id.reset_pitch);
		assertEquals(View.VISIBLE, reset.getVisibility());
		assertTrue(reset.isChecked());
		assertEquals(12f, wnd.presenter.aircraftView.declination, 0f);
		reset.performClick();
		assertEquals(0f, prefs().getFloat("aircraft_pitch", -1f), 0f);
		assertEquals(0f, wnd.presenter.aircraftView.declination, 0f);
	}

	@Test
	public void rotationVectorHeadingShowsDegreesAndDirection() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor rv = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sensors).addSensor(rv);
		final ArWndForMapV2 wnd = start();
		final TextView direction = wnd.findViewById(R.id.direction);
		assertEquals("No Compass", direction.getText().toString());
		// device flat, top towards east: rotation of -90 degrees about the z axis
		float s = (float) Math.sin(Math.toRadians(-45)), c = (float) Math.cos(Math.toRadians(-45));
		for (int i = 0; i < 20; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rv)
					.setValues(new float[]{0, 0, s, c, 0.01f}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
					.setTimestamp(i + 1).build());
			Thread.sleep(5);
		}
		waitFor(() -> direction.getText().toString().equals("90° E"));
		assertEquals("90° E", direction.getText().toString());
	}

	@Test
	public void compassSensorsRunOnlyWhileTheWindowIsInFront() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
		ActivityController<ArWndForMapV2> ctl = Robolectric.buildActivity(ArWndForMapV2.class,
				new Intent(app, ArWndForMapV2.class).putExtra("i", true)).setup();
		// heading text and GL compass
		assertEquals(2, shadowOf(sensors).getListeners().size());
		ctl.pause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		ctl.resume();
		assertEquals(2, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void directionNamesChangeAtTheSectorBoundaries() {
		MyDirection direction = start().findViewById(R.id.direction);
		float[] headings = {0f, 22.4f, 22.6f, 67.6f, 180f, 337.4f, 337.6f, 359.6f, -90f};
		String[] shown = {"0° N", "22° N", "23° NE", "68° E", "180° S", "337° NW", "338° N", "0° N", "270° W"};
		for (int i = 0; i < headings.length; i++) {
			direction.onOrientationChanged(headings[i], 0f, 0f);
			// no accuracy reported yet
			assertEquals(shown[i] + " ?", direction.getText().toString());
		}
	}

	private void sendFix(float speed, float bearing, long time) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50);
		fix.setLongitude(14);
		fix.setAccuracy(5);
		fix.setSpeed(speed);
		fix.setBearing(bearing);
		fix.setTime(time);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	@Test
	public void gpsBearingReplacesTheCompassFrom5KmH() throws Exception {
		prefs().edit().putBoolean("use_gps_dir", true).putBoolean("use_true_north", false).commit();
		final ArWndForMapV2 wnd = start();
		MyDirection direction = wnd.findViewById(R.id.direction);
		sendFix(1.39f, 200f, 1000);
		waitFor(() -> wnd.presenter.myLocation.location != null);
		direction.onOrientationChanged(90f, 0f, 0f);
		assertEquals("200° S ?", direction.getText().toString());
		sendFix(1.38f, 200f, 2000);
		waitFor(() -> wnd.presenter.myLocation.location.getSpeed() < 1.385f);
		direction.onOrientationChanged(90f, 0f, 0f);
		assertEquals("90° E ?", direction.getText().toString());
	}

	@Test
	public void trueNorthAddsTheDeclinationOfTheFix() throws Exception {
		prefs().edit().putBoolean("use_true_north", true).commit();
		final ArWndForMapV2 wnd = start();
		MyDirection direction = wnd.findViewById(R.id.direction);
		sendFix(0f, 0f, System.currentTimeMillis());
		waitFor(() -> wnd.presenter.myLocation.location != null);
		direction.onOrientationChanged(90f, 0f, 0f);
		float declination = new GeomagneticField(50f, 14f, 0f, System.currentTimeMillis()).getDeclination();
		assertTrue(Math.abs(declination) >= 1f);
		assertTrue(direction.getText().toString(),
				direction.getText().toString().startsWith(Math.round(90f + declination) + "° E"));
	}
}
