package com.lorsaza.gphone.aCompassPlus.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lorsaza.gphone.aCompassPlus.ArWndForMapV2;
import com.lorsaza.gphone.aCompassPlus.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** The settings window and the entries that start the language, bug report and link jobs. */
@RunWith(RobolectricTestRunner.class)
public class PrefWndTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<PrefWnd> ctl;
	private PrefWnd wnd;
	private PreferenceFragmentCompat fragment;

	@Before
	public void setUp() {
		ctl = Robolectric.buildActivity(PrefWnd.class).setup();
		wnd = ctl.get();
		fragment = (PreferenceFragmentCompat) wnd.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private Preference pref(String key) {
		Preference p = fragment.findPreference(key);
		assertNotNull(key, p);
		return p;
	}

	private Intent clicked(String key) {
		pref(key).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(wnd).getNextStartedActivity();
	}

	private void pickInLatestDialog(int item) {
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		dlg.getListView().performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void barometerSourceEnablesTheSeaLevelPressureWindow() {
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
		assertFalse(pref("sea_level_pressure").isEnabled());
		pref("altitude_source2").performClick();
		pickInLatestDialog(1);
		assertEquals(1, PrefWnd.getAltitudeSource(app));
		assertEquals(SetSeaLevelWnd.class.getName(), clicked("sea_level_pressure").getComponent().getClassName());
	}

	@Test
	public void switchesEnableTheEntriesThatDependOnThem() {
		assertFalse(pref("wnd_bg_color").isEnabled());
		pref("show_preview").performClick();
		assertTrue(pref("wnd_bg_color").isEnabled());
		pref("show_coord").performClick();
		assertFalse(pref("coord_unit").isEnabled());
		pref("show_map_portrait2").performClick();
		assertFalse(pref("show_map_on_top_when_portrait").isEnabled());
		assertFalse(PrefWnd.isShowMapPortrait(app));
	}

	@Test
	public void recorderValuesAboveTheFreeLimitsNeedTheRecorderLicence() {
		assertTrue(pref("video_resolution").callChangeListener("1280x720"));
		assertFalse(pref("video_resolution").callChangeListener("1920x1080"));
		assertFalse(pref("video_bitrate").callChangeListener("6000"));
		assertFalse(pref("audio_sampling").callChangeListener("44.1"));
		assertFalse(pref("audio_bitrate").callChangeListener("192"));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LicScrWnd.class.getName(), shadowOf(wnd).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void entriesOpenTheirWindows() {
		assertEquals(CalibrationWnd.class.getName(), clicked("calibrate").getComponent().getClassName());
		assertEquals(LicListWnd.class.getName(), clicked("purchased_lic").getComponent().getClassName());
		assertEquals(ManagePermissionsWnd.class.getName(), clicked("manage_permissions").getComponent().getClassName());
		assertEquals(0, clicked("about").getIntExtra("sp", 0));
		assertEquals(5, clicked("open_source_licenses").getIntExtra("sp", 0));
	}

	@Test
	public void languageChoiceIsSavedAndRestartsTheCompass() {
		pref("sel_lang").performClick();
		pickInLatestDialog(5);
		assertEquals("fr", app.getSharedPreferences("MyLocalePicker", 0).getString("locale", null));
		Intent restart = shadowOf(wnd).getNextStartedActivity();
		assertEquals(ArWndForMapV2.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("i", false));
		assertTrue(wnd.isFinishing());
	}

	@Test
	public void bugReportIsMailedWithDiagnostics() throws Exception {
		ShadowEnvironment.addExternalDir("sd");
		pref("report_bug").performClick();
		Intent chooser = null;
		for (int i = 0; i < 300 && chooser == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
			chooser = shadowOf(wnd).getNextStartedActivity();
		}
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("feedback@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" bug report"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("compass_type:1"));
	}

	@Test
	public void shareMarketMoreAppsAndPrivacyStartTheirIntents() {
		Intent send = clicked("share").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
		assertEquals("market://details?id=" + app.getPackageName(), clicked("view_on_market").getDataString());
		assertEquals("https://android.example/more_apps.htm", clicked("more_apps").getDataString());
		assertEquals("https://app.example/privacy_policy.htm", clicked("privacy_policy").getDataString());
	}

	@Test
	public void saveFolderIsPickedAsADocumentTree() {
		pref("save_to_sd_path").performClick();
		ShadowActivity.IntentForResult pick = shadowOf(wnd).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
		Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APictures");
		shadowOf(wnd).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		ctl.pause().resume();
		assertEquals(tree.toString(), PrefWnd.getSaveToSdPath(app));
	}
}
