package com.lorsaza.gphone.aCompassPlus.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionSrvcTest {
	private final List<Intent> received = new ArrayList<>();
	private ServiceController<ActivityRecognitionSrvc> service;

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(ActivityRecognitionSrvc.activityTypeChangedAction));
		service = Robolectric.buildService(ActivityRecognitionSrvc.class).create();
	}

	/** Hands a result to the service as the system does (a PendingIntent start) and waits for its worker. */
	private void deliver(DetectedActivity... activities) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRecognitionSrvc.class);
		intent.putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
				new ActivityRecognitionResult(Arrays.asList(activities), 1000L, 1000L));
		int before = received.size();
		service.withIntent(intent).startCommand(0, 1);
		for (int i = 0; i < 100 && received.size() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void onFootBroadcastsTheMostConfidentWalkOrRun() throws Exception {
		deliver(new DetectedActivity(DetectedActivity.ON_FOOT, 90),
				new DetectedActivity(DetectedActivity.RUNNING, 30),
				new DetectedActivity(DetectedActivity.WALKING, 80));
		assertEquals(1, received.size());
		assertEquals(DetectedActivity.WALKING, received.get(0).getIntExtra("tp", -1));
		assertTrue(received.get(0).getLongExtra("tm", 0) > 0);
	}

	@Test
	public void confidenceMustBeAboveFiftyAndTheTypeNew() throws Exception {
		deliver(new DetectedActivity(DetectedActivity.IN_VEHICLE, 50));
		assertEquals(0, received.size());
		deliver(new DetectedActivity(DetectedActivity.IN_VEHICLE, 51));
		assertEquals(1, received.size());
		deliver(new DetectedActivity(DetectedActivity.IN_VEHICLE, 99));
		assertEquals(1, received.size());
		// the service stops itself between results; the next one starts with the type it last sent
		service.destroy();
		service = Robolectric.buildService(ActivityRecognitionSrvc.class).create();
		deliver(new DetectedActivity(DetectedActivity.IN_VEHICLE, 99));
		assertEquals(1, received.size());
	}
}
