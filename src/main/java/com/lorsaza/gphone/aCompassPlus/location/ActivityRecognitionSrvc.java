/*
 * Turns activity-recognition results into a local broadcast sent only when the recognized activity
 * type changes. onHandleIntent takes the most probable detected activity. If that is the generic
 * on-foot type, it swaps in the most confident walking or running entry. The choice is broadcast
 * with action activityTypeChangedAction only when its confidence exceeds 50 and its type differs
 * from the last one sent. createPendingIntent builds the PendingIntent that routes recognition
 * updates to this service.
 */
package com.lorsaza.gphone.aCompassPlus.location;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ActivityRecognitionSrvc extends IntentService {
	private static final String tag = ActivityRecognitionSrvc.class.getSimpleName();
	/**
	 * Static, so the last broadcast type outlives each service instance within the process; -1
	 * matches no detected type, so the first result with confidence above 50 is broadcast.
	 */
	private static int lastActivityType = -1;
	private long lastChangeTime = 0;
	public final static String activityTypeChangedAction = ActivityRecognitionSrvc.class.getName() + ".ActionActivityTypeChanged";

	public ActivityRecognitionSrvc() {
		super(ActivityRecognitionSrvc.class.getSimpleName());
	}

	public static PendingIntent createPendingIntent(Context context) {
		Intent intent = new Intent(context, ActivityRecognitionSrvc.class);
		// Fixed request code 0 with FLAG_UPDATE_CURRENT means repeated calls yield a matching
		// PendingIntent rather than a new one.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (ActivityRecognitionResult.hasResult(intent)) {
			final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);

			// The library lists probable activities most probable first, so index 0 is the top
			// guess.
			final DetectedActivity topActivity = result.getProbableActivities().get(0);
			DetectedActivity mostConfidentWalkOrRunActivity = null;
			// Example: ON_FOOT 80, WALKING 60, RUNNING 20 picks WALKING at 60; if no walking or
			// running entry has confidence above 0, the ON_FOOT entry itself is used.
			if (topActivity.getType() == DetectedActivity.ON_FOOT) {
				/* on foot: prefer the most confident running or walking activity */
				int greatestConfidenceLevel = 0;
				for (DetectedActivity eaActivity : result.getProbableActivities()) {
					if ((eaActivity.getType() == DetectedActivity.RUNNING
							|| eaActivity.getType() == DetectedActivity.WALKING)
							&& eaActivity.getConfidence() > greatestConfidenceLevel) {
						greatestConfidenceLevel = eaActivity.getConfidence();
						mostConfidentWalkOrRunActivity = eaActivity;
					}
				}
			}

			final DetectedActivity activity = 
					mostConfidentWalkOrRunActivity != null ? mostConfidentWalkOrRunActivity : topActivity;
			final int confidenceLevel = activity.getConfidence();
			final int activityType = activity.getType();
			// Example: WALKING at 60 after a last type of STILL is broadcast, while a repeat of
			// WALKING or a confidence of exactly 50 sends nothing.
			if (confidenceLevel > 50
					&& lastActivityType != activityType) {
				lastActivityType = activityType;
				lastChangeTime = System.currentTimeMillis();
				Intent aIntent = new Intent(activityTypeChangedAction);
				// Receivers read the type from "tp" and the change time in milliseconds from "tm".
				aIntent.putExtra("tp", lastActivityType);
				aIntent.putExtra("tm", lastChangeTime);
				LocalBroadcastManager.getInstance(this)
				.sendBroadcast(aIntent);
			}
		}
	}
}
