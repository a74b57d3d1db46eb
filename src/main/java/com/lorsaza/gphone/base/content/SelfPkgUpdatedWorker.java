/*
 * Background job run after the app package is updated. It posts one auto-cancelling notification
 * that opens MainWnd, but only when DocFile.provider is set, PrefWnd allows the update notice and
 * notifications are enabled. It reports success in every case. Failures while loading the large
 * icon or posting the notification are swallowed.
 */
package com.lorsaza.gphone.base.content;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.MainWnd;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.work.blBaseWorker;

import unnamed.ActivityTracker;
import unnamed.DocFile;
import unnamed.NotificationSettings;

public final class SelfPkgUpdatedWorker extends blBaseWorker {

	public SelfPkgUpdatedWorker(Context ctx, WorkerParameters params) {
		super(ctx, params);
	}

	@Override
	public ListenableWorker.Result.Success performWork() {
		var ctx = getApplicationContext();
		if (DocFile.provider != null && PrefWnd.shouldShowUpdateNotice(ctx) && NotificationSettings.areNotificationsEnabled(ctx)) {
			var intent = new Intent(ctx, MainWnd.class);
			// Setting the data to the intent's own URI form gives it a data field, which
			// Intent.filterEquals compares, so this PendingIntent stays apart from ones built from
			// a plain MainWnd intent.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, and
			// FLAG_IMMUTABLE stops the holder from filling in the intent.
			final var PEND_F = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			final var piNewVersion = PendingIntent.getActivity(ctx, 0, intent, PEND_F);
			var app = (MainApp) ActivityTracker.getApplication();
			var appName = app.getAppName(app.proVersion);
			// The channel is named with the same title string as the notification, and the
			// returned id is the one the builder must use.
			String noty_channel_id = NotificationSettings.NotificationChannels.ensureChannel(ctx, "bl_new_version", ctx.getString(R.string.bl_noty_nv_title, appName));

			var bldr = new NotificationCompat.Builder(ctx, noty_channel_id);
			bldr.setColor(ctx.getResources().getColor(R.color.color_primary_dark));
			bldr.setSmallIcon(R.drawable.stat_new_version_v21);
			bldr.setAutoCancel(true);
			bldr.setOnlyAlertOnce(true);
			var titleApp = (MainApp) ActivityTracker.getApplication();
			bldr.setContentTitle(ctx.getString(R.string.bl_noty_nv_title, titleApp.getAppName(titleApp.proVersion)));
			bldr.setContentText(ctx.getString(R.string.bl_noty_nv_desc));
			bldr.setContentIntent(piNewVersion);
			bldr.setWhen(0);

			try {
				var resources = ctx.getResources();
				var drawable = resources.getDrawable(R.drawable.icon);
				// Only a BitmapDrawable yields a bitmap, so any other drawable type leaves the
				// large icon unset.
				var bmp = drawable != null && drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
				if (bmp != null) {
					bldr.setLargeIcon(bmp);
				}
			}
			catch (Exception ignored) {}

			try {
				NotificationManager notyMan = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1000 makes a later run replace the previous notice instead of
				// adding another.
				notyMan.notify(1000, bldr.build());
			}
			catch (Exception ignored) {}
		}

		// Success is returned on every path, including when the notice is skipped.
		return new ListenableWorker.Result.Success();
	}
}
