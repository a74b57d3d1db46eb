package com.lorsaza.gphone.aCompassPlus.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.aCompassPlus.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The permission trampoline the start-up, screenshot and recording flows open, and the manage-permissions list. */
@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionsWndTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private static final String[] CAM_MIC = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
	private ActivityController<RuntimePermissionsWnd> ctl;

	/** Asks as the app's windows do and opens the trampoline with the intent they start. */
	private RuntimePermissionsWnd request(String[] perms) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(RuntimePermissionsWnd.requestPermissions(caller, 14, perms));
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(14, started.requestCode);
		ctl = Robolectric.buildActivity(RuntimePermissionsWnd.class, started.intent).setup();
		return ctl.get();
	}

	private void answer(RuntimePermissionsWnd wnd, int result) {
		ShadowActivity.PermissionsRequest req = shadowOf(wnd).getLastRequestedPermission();
		shadowOf(wnd).getNextStartedActivityForResult(); // the system's request window
		wnd.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{result, result});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void grantedRequestReturnsOkWithTheGroupFlags() {
		RuntimePermissionsWnd wnd = request(CAM_MIC);
		shadowOf(app).grantPermissions(CAM_MIC);
		answer(wnd, PackageManager.PERMISSION_GRANTED);
		assertTrue(wnd.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wnd).getResultCode());
		assertEquals(5, shadowOf(wnd).getResultIntent().getIntExtra(RuntimePermissionsWnd.EXTRA_PERMISSION_FLAGS, 0));
		assertTrue(RuntimePermissionsWnd.requestPermissions(wnd, 14, CAM_MIC));
	}

	@Test
	public void refusalOffersTheAppSettingsAndRechecksAfterThem() {
		RuntimePermissionsWnd wnd = request(CAM_MIC);
		answer(wnd, PackageManager.PERMISSION_DENIED);
		assertFalse(wnd.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult settings = shadowOf(wnd).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
		shadowOf(app).grantPermissions(CAM_MIC);
		shadowOf(wnd).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		ctl.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertTrue(wnd.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(wnd).getResultCode());
	}

	@Test
	public void refusalKeptReturnsCanceledAndAnEmptyRequestClosesAtOnce() {
		RuntimePermissionsWnd wnd = request(CAM_MIC);
		answer(wnd, PackageManager.PERMISSION_DENIED);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wnd.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wnd).getResultCode());

		RuntimePermissionsWnd empty = Robolectric.buildActivity(RuntimePermissionsWnd.class,
				new Intent(app, RuntimePermissionsWnd.class).putExtra(RuntimePermissionsWnd.EXTRA_PERMISSIONS, new String[0])).setup().get();
		assertTrue(empty.isFinishing());
		assertNull(shadowOf(empty).getResultIntent());
	}

	@Test
	public void coarseLocationAloneIsEnoughOnAndroid12AndLater() {
		assertFalse(RuntimePermissionsWnd.hasLocationPermission(app));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		assertTrue(RuntimePermissionsWnd.hasLocationPermission(app));
	}

	@Test
	public void manageListShowsEachPermissionAndClosesOnceAllAreGranted() {
		ActivityController<ManagePermissionsWnd> ctl = Robolectric.buildActivity(ManagePermissionsWnd.class).setup();
		ManagePermissionsWnd wnd = ctl.get();
		ViewGroup list = wnd.findViewById(R.id.container);
		assertEquals(5, list.getChildCount());
		assertFalse(wnd.findViewById(R.id.close).isEnabled());
		list.getChildAt(2).performClick();
		assertEquals(Manifest.permission.CAMERA, shadowOf(wnd).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
		ctl.pause().resume();
		assertTrue(((CheckBox) list.getChildAt(2)).isChecked());
		assertTrue(wnd.findViewById(R.id.close).isEnabled());
	}
}
