package com.lorsaza.gphone.aCompassPlus;

import static com.lorsaza.gphone.aCompassPlus.LocationDisplayTest.prefs;
import static com.lorsaza.gphone.aCompassPlus.LocationDisplayTest.sendFix;
import static com.lorsaza.gphone.aCompassPlus.LocationDisplayTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.LocationMapFragment;

/** The map panel (layers, zoom) and opening the location in a map app. */
@RunWith(RobolectricTestRunner.class)
public class MapPanelTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		LocationDisplayTest.grantPermissions();
		prefs().putBoolean("show_preview", false).putBoolean("show_map_landscape2", true).commit();
	}

	private static LocationMapFragment map(ArWndForMapV2 wnd) {
		shadowOf(Looper.getMainLooper()).idle();
		return (LocationMapFragment) wnd.getSupportFragmentManager().findFragmentByTag(LocationMapFragment.TAG);
	}

	@Test
	public void tappingTheLocationOpensItInAMapAppOrSaysThereIsNone() throws Exception {
		ArWndForMapV2 wnd = start().get();
		sendFix(wnd, 51.5, -0.1, 10f);
		wnd.findViewById(R.id.location).performClick();
		Intent opened = shadowOf(wnd).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("geo:51.500000,-0.100000?z=17", opened.getDataString());
		shadowOf(app).checkActivities(true);
		wnd.findViewById(R.id.location).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(wnd).getNextStartedActivity());
		PopupWindow dlg = shadowOf(app).getLatestPopupWindow();
		assertEquals(app.getString(R.string.no_map_app), ((TextView) dlg.getContentView().findViewById(R.id.msg)).getText().toString());
	}

	@Test
	public void layerPickerSwitchesSatelliteAndTrafficAndKeepsThem() {
		ArWndForMapV2 wnd = start().get();
		LocationMapFragment map = map(wnd);
		map.locationButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow picker = shadowOf(app).getLatestPopupWindow();
		assertEquals(app.getString(R.string.layer_title), ((TextView) picker.getContentView().findViewById(R.id.title)).getText().toString());
		((CompoundButton) picker.getContentView().findViewById(16711681)).performClick();
		((CompoundButton) picker.getContentView().findViewById(16711682)).performClick();
		assertEquals(4, map.googleMap.getMapType());
		assertTrue(map.googleMap.isTrafficEnabled());
		// a new screen opens with the layers chosen
		LocationMapFragment again = map(start().get());
		assertEquals(4, again.googleMap.getMapType());
		assertTrue(again.googleMap.isTrafficEnabled());
	}

	@Test
	public void zoomStopsAtTheMapsLimitAndIsKeptForTheNextStart() {
		prefs().putFloat("map_zoom_level2", 20.8f).commit();
		ActivityController<ArWndForMapV2> screen = start();
		LocationMapFragment map = map(screen.get());
		assertEquals(20.8f, map.getZoom(), 0.001f);
		map.zoomControls.findViewById(Resources.getSystem().getIdentifier("zoomIn", "id", "android")).performClick();
		assertEquals(21f, map.getZoom(), 0.001f);
		assertFalse(map.zoomControls.findViewById(Resources.getSystem().getIdentifier("zoomIn", "id", "android")).isEnabled());
		screen.pause();
		assertEquals(21f, PreferenceManager.getDefaultSharedPreferences(app).getFloat("map_zoom_level2", 0), 0.001f);
	}

	@Test
	public void transparencyFromTheSettingsIsClampedAndAppliedOnReturn() {
		prefs().putInt("map_transparency", 30).commit();
		ActivityController<ArWndForMapV2> screen = start();
		LocationMapFragment map = map(screen.get());
		assertEquals(0.7f, map.getView().getAlpha(), 0.001f);
		Intent settings = new Intent(screen.get(), PrefWnd.class);
		screen.get().startActivityForResult(settings, 10);
		screen.pause();
		prefs().putInt("map_transparency", 150).commit();
		shadowOf(screen.get()).receiveResult(settings, Activity.RESULT_OK, null);
		screen.resume();
		assertEquals(0f, map.getView().getAlpha(), 0.001f);
	}
}
