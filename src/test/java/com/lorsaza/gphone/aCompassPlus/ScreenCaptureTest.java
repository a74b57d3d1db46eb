package com.lorsaza.gphone.aCompassPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.lorsaza.gphone.aCompassPlus.screenshot.ShareScreenshotWnd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ActivityTokenHandler;
import unnamed.DocFile;
import unnamed.ScreenshotCapturer;

/** Screenshot and recording from the compass screen, past the MediaProjection consent (given as a do-nothing projection). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCaptureTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private NotificationManager nm;
	private ArWndForMapV2 wnd;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
		app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("show_preview", false).putString("locaton_provider", "0").putBoolean("save_to_gallery", false).commit();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		wnd = Robolectric.buildActivity(ArWndForMapV2.class, new Intent(app, ArWndForMapV2.class).putExtra("i", true)).setup().get();
	}

	/** The consent data as the system returns it: the projection's binder under EXTRA_MEDIA_PROJECTION. */
	private static Intent consentData() {
		final Binder binder = new Binder();
		IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
				new Class<?>[]{IMediaProjection.class}, (p, m, a) -> m.getName().equals("asBinder") ? binder
						: m.getReturnType() == boolean.class ? (Object) Boolean.TRUE
						: m.getReturnType() == int.class ? (a != null && a.length == 1 && a[0] instanceof Integer ? a[0] : 0) : null);
		binder.attachInterface(projection, IMediaProjection.class.getName());
		Bundle extras = new Bundle();
		extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
		return new Intent().putExtras(extras);
	}

	/** Grants the consent asked for with the given request code and runs the foreground service it starts. */
	private void grantConsent(int requestCode) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult consent = shadowOf(wnd).getNextStartedActivityForResult();
		assertEquals(requestCode, consent.requestCode);
		shadowOf(wnd).receiveResult(consent.intent, Activity.RESULT_OK, consentData());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MyMediaProjectionFgSrvc.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(MyMediaProjectionFgSrvc.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	@Test
	public void screenshotIsSavedNotifiedAndOfferedForSharing() throws Exception {
		wnd.findViewById(R.id.screenshot).performClick();
		grantConsent(12);
		ScreenshotCapturer capture = wnd.presenter.captureTask;
		waitFor(() -> capture.imageReader != null);
		// Robolectric's display sends the reader no frame: write the frame's JPEG as ImageAvailableListener does, then finish
		try (OutputStream out = new FileOutputStream(capture.outputFile.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		capture.finishCapture();
		waitFor(() -> shadowOf(nm).getNotification(1001) != null);

		File shot = new File(capture.outputFile.getPath());
		assertTrue(shot.getPath(), shot.length() > 0);
		Notification n = shadowOf(nm).getNotification(1001);
		assertEquals(app.getString(R.string.noty_screen_captured_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		ShadowActivity.IntentForResult share = shadowOf(wnd).getNextStartedActivityForResult();
		assertEquals(11, share.requestCode);
		assertEquals(ShareScreenshotWnd.class.getName(), share.intent.getComponent().getClassName());
		assertEquals(capture.outputFile.getUri(), share.intent.getParcelableExtra("fn"));
		assertEquals(View.VISIBLE, wnd.presenter.rotateCenter.getVisibility());
		assertFalse(MyMediaProjectionFgSrvc.started.get());
	}

	@Test
	public void shotExifTellsPositionBelowSeaLevelAndTurn() throws Exception {
		File jpg = new File(app.getCacheDir(), "shot.jpg");
		try (OutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Location deadSea = new Location(LocationManager.GPS_PROVIDER);
		deadSea.setLatitude(31.5);
		deadSea.setLongitude(35.5);
		deadSea.setAltitude(-430.5);
		ActivityTokenHandler.writeLocationExif(new ExifInterface(jpg.getPath()), deadSea, ExifInterface.ORIENTATION_ROTATE_90);
		ExifInterface exif = new ExifInterface(jpg.getPath());
		assertEquals(-430.5, exif.getAltitude(0), 0.001);
		assertEquals(31.5, exif.getLatLong()[0], 0.001);
		assertEquals(90, exif.getRotationDegrees());
	}

	@Test
	public void galleryEntryTellsItsTimeInMilliseconds() {
		// the media store keeps date_modified in seconds
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
				MatrixCursor cursor = new MatrixCursor(columns);
				cursor.addRow(new Object[]{1_700_000_000L});
				return cursor;
			}
			@Override public String getType(Uri uri) { return "image/jpeg"; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String s, String[] a) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
		});
		DocFile entry = DocFile.fromUri(app, Uri.parse("content://media/external/images/media/7"));
		assertEquals(1_700_000_000_000L, entry.lastModified());
	}

	@Test
	public void deniedScreenshotConsentRestoresTheScreen() {
		wnd.findViewById(R.id.screenshot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult consent = shadowOf(wnd).getNextStartedActivityForResult();
		assertEquals(View.INVISIBLE, wnd.presenter.rotateCenter.getVisibility());
		shadowOf(wnd).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, wnd.presenter.rotateCenter.getVisibility());
		assertEquals(null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void unlicensedRecordingOffersTheLicenceThenStopsTheTrialAfter15372ms() throws Exception {
		wnd.findViewById(R.id.record_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow dlg = shadowOf(app).getLatestPopupWindow();
		assertEquals(app.getString(R.string.dlg_no_scr_licenses),
				((TextView) dlg.getContentView().findViewById(R.id.msg)).getText().toString());
		dlg.getContentView().findViewById(R.id.btn1).performClick();
		grantConsent(13);
		assertTrue(wnd.presenter.isRecording);
		assertTrue(wnd.presenter.recorder.serviceRunning.get());
		// the trial's stop (106) is queued; Robolectric's codec moves the clock from the encoder thread, so only the stop is timed
		assertTrue(wnd.presenter.handler.hasMessages(106));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15372));
		assertFalse(wnd.presenter.isRecording);
		assertFalse(MyMediaProjectionFgSrvc.started.get());
	}
}
