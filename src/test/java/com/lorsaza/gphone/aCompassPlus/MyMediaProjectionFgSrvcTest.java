package com.lorsaza.gphone.aCompassPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The MediaProjection foreground service (ScreenCaptureTest runs it with a consent result). */
@RunWith(RobolectricTestRunner.class)
public class MyMediaProjectionFgSrvcTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void consentResultKeepsItInTheForegroundWithNotification1003() {
		ServiceController<MyMediaProjectionFgSrvc> srvc = Robolectric.buildService(MyMediaProjectionFgSrvc.class,
				new Intent(app, MyMediaProjectionFgSrvc.class).putExtra(MyMediaProjectionFgSrvc.EXTRA_TYPE, 13)
						.putExtra(MyMediaProjectionFgSrvc.EXTRA_ID, new Intent("consent"))).create().startCommand(0, 1);
		assertEquals(1003, shadowOf(srvc.get()).getLastForegroundNotificationId());
		Notification n = shadowOf(srvc.get()).getLastForegroundNotification();
		assertEquals(app.getString(R.string.screen_record_start), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertFalse(shadowOf(srvc.get()).isStoppedBySelf());
		srvc.destroy();
	}

	@Test
	public void aStartWithoutTheConsentDataStopsItself() {
		ServiceController<MyMediaProjectionFgSrvc> srvc = Robolectric.buildService(MyMediaProjectionFgSrvc.class,
				new Intent(app, MyMediaProjectionFgSrvc.class).putExtra(MyMediaProjectionFgSrvc.EXTRA_TYPE, 13)).create().startCommand(0, 1);
		assertTrue(shadowOf(srvc.get()).isStoppedBySelf());
	}
}
