/*
 * Opens the app's system notification settings and manages notification channels.
 * openNotificationSettings builds the settings intent and starts it for a result from an Activity,
 * a support Fragment or a platform Fragment, or else as a new task; it returns false if starting
 * fails. NotificationChannels keeps a process-wide set of channel ids already handled.
 * ensureChannel checks that set under the class lock, creates the known bl_ channels on API 26 and
 * later, and maps unknown ids to bl_misc.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.collection.ArraySet;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.aCompassPlus.R;

public final class NotificationSettings {
	@SuppressLint("InlinedApi")
	public static boolean openNotificationSettings(Context context, Object callerObject, int requestCode) {
		int apiLevel = Build.VERSION.SDK_INT;
		// Sets both the app_package and app_uid extras and, from API 26, EXTRA_APP_PACKAGE, so the
		// settings screen finds the app on either side of that version.
		Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
		intent.putExtra("app_package", context.getPackageName());
		intent.putExtra("app_uid", context.getApplicationInfo().uid);
		if (apiLevel >= 26) {
			intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
		}

		// Any exception while starting, such as no activity handling the intent, is swallowed and
		// becomes a false return.
		try {
			if (callerObject instanceof Activity) {
				((Activity) callerObject).startActivityForResult(intent, requestCode);
				return true;
			}

			if (callerObject instanceof Fragment) {
				((Fragment) callerObject).startActivityForResult(intent, requestCode);
				return true;
			}

			if (callerObject instanceof android.app.Fragment) {
				((android.app.Fragment) callerObject).startActivityForResult(intent, requestCode);
				return true;
			}

			// no caller to receive a result: start in a new task
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
		}

		return false;
	}

	public static boolean areNotificationsEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	public static final class NotificationChannels {
		public static ArraySet<String> sExistsChannel;

		/**
		 * Creates the set lazily and holds the class lock, the same lock ensureChannel's lookup
		 * uses.
		 */
		public static synchronized void rememberChannel(String channelId) {
			if (NotificationChannels.sExistsChannel == null) {
				NotificationChannels.sExistsChannel = new ArraySet<>();
			}

			NotificationChannels.sExistsChannel.add(channelId);
		}

		public static String ensureChannel(Context context, String channelId, String channelName) {
			// Channels do not exist before API 26, so the id is returned unchanged and nothing is
			// recorded.
			if (Build.VERSION.SDK_INT < 26) {
				return channelId;
			} else {
				synchronized (NotificationChannels.class) {
					try {
						// Ids already in the set return at once, without recreating the channel.
						if (NotificationChannels.sExistsChannel != null && NotificationChannels.sExistsChannel.contains(channelId)) {
							return channelId;
						}
					} catch (Exception e) {
					}
				}

				NotificationChannel channel;
				// Each known id is recorded before its channel is built; bl_run_job and bl_misc
				// take their names from resources, and bl_new_version uses the channelName
				// argument.
				if ("bl_run_job".equals(channelId)) {
					rememberChannel(channelId);
					NotificationHelper.doNothing();
					channel = NotificationHelper.createMinChannel(channelId, context.getString(R.string.bl_running_services));
					NotificationHelper.clearLockscreenVisibility(channel);
					NotificationHelper.disableSound(channel);
					NotificationHelper.disableLights(channel);
					NotificationHelper.hideBadge(channel);
					createChannel(context, channel);
				} else if ("bl_misc".equals(channelId)) {
					rememberChannel(channelId);
					NotificationHelper.doNothing();
					channel = NotificationHelper.createDefaultChannel(channelId, context.getString(R.string.bl_miscellaneous));
					NotificationHelper.disableSound(channel);
					NotificationHelper.disableLights(channel);
					createChannel(context, channel);
				} else if ("bl_new_version".equals(channelId)) {
					rememberChannel(channelId);
					channel = NotificationHelper.createChannel(channelId, channelName);
					NotificationHelper.disableSound(channel);
					NotificationHelper.disableLights(channel);
					NotificationHelper.showBadge(channel);
					createChannel(context, channel);
				} else if ("miscellaneous".equals(channelId)) {
					// miscellaneous is only remembered here, not created.
					rememberChannel(channelId);
				} else {
					// Unknown ids fall back to bl_misc, which is created on first use, and that id
					// is returned instead of the requested one; channelName is ignored.
					channelId = ensureChannel(context, "bl_misc", null);
				}

				return channelId;
			}
		}

		public static void createChannel(Context context, NotificationChannel channel) {
			if (Build.VERSION.SDK_INT >= 26) {
				// The version check is repeated so direct calls are guarded too.
				NotificationManager manager = (NotificationManager) context.getSystemService("notification");
				manager.createNotificationChannel(channel);
			}

		}
	}
}
