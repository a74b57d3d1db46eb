package com.lorsaza.gphone.aCompassPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.ProjectionResultHandler;

/** The MediaProjection consent goes through the foreground service (target 29+) and back to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class MyMediaProjectionFgSrvcTest {
	@Test
	public void consentResultRunsInTheForegroundServiceAndReachesTheRecorder() {
		Application app = RuntimeEnvironment.getApplication();
		final List<Intent> results = new ArrayList<>();
		ProjectionResultHandler handler = new ProjectionResultHandler((data, code) -> results.add(data), 13);
		Intent consent = new Intent("consent");
		assertTrue(handler.handleResult(consent, -1));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MyMediaProjectionFgSrvc.class.getName(), start.getComponent().getClassName());

		ServiceController<MyMediaProjectionFgSrvc> srvc = Robolectric.buildService(MyMediaProjectionFgSrvc.class, start).create().startCommand(0, 1);
		Notification n = shadowOf(srvc.get()).getLastForegroundNotification();
		assertEquals(1003, shadowOf(srvc.get()).getLastForegroundNotificationId());
		assertEquals(app.getString(R.string.screen_record_start), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, results.size());
		assertSame(consent.getAction(), results.get(0).getAction());
		srvc.destroy();
	}

	@Test
	public void aStartWithoutTheConsentDataStopsItself() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<MyMediaProjectionFgSrvc> srvc = Robolectric.buildService(MyMediaProjectionFgSrvc.class,
				new Intent(app, MyMediaProjectionFgSrvc.class).putExtra(MyMediaProjectionFgSrvc.EXTRA_TYPE, 13)).create().startCommand(0, 1);
		assertTrue(shadowOf(srvc.get()).isStoppedBySelf());
	}
}
