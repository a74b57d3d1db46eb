/*
 * Wraps service starts and broadcasts so that failures are logged instead of thrown.
 * startForegroundServiceSafely returns the intent's component on success or null on failure. When
 * the foreground start fails, DeviceCompat.targetsAndroid12 holds, and the app is not exempt from
 * battery optimizations, it retries once with a plain startService. sendBroadcastSafely logs and
 * swallows any Exception from the broadcast.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public final class IntentStarter {

	public static ComponentName startForegroundServiceSafely(Context context, Intent intent) {
		try {
			ContextCompat.startForegroundService(context, intent);
			return intent.getComponent();
		} catch (Throwable th) {
			String logMessage = "startForegroundService, " + intent;
			boolean shouldRetry = false;
			String extra = "";
			// Only this combination triggers the retry; any other failure is logged once and
			// yields null.
			if (DeviceCompat.targetsAndroid12(context)) {
				if (!BatteryOptimizations.isBatteryOptimizationIgnored(context)) {
					shouldRetry = true;
					extra = ", app is not in the doze whitelist";
				}
			}
			if (shouldRetry) {
				try {
					context.startService(intent);
					// The retry's success is still logged, with the original foreground failure
					// attached.
					ActivityTracker.logError(logMessage + extra + ". Success by changing to call startService", th);
					return intent.getComponent();
				} catch (Throwable th2) {
					ActivityTracker.logError(logMessage + extra + ". Still fail by changing to call startService", th);
					return null;
				}
			}
			ActivityTracker.logError(logMessage, th);
			return null;
		}
	}

	public static void sendBroadcastSafely(Context context, Intent intent) {
		try {
			context.sendBroadcast(intent);
		} catch (Exception e) {
			ActivityTracker.logError("sendBroadcast, " + intent, e);
		}
	}
}
