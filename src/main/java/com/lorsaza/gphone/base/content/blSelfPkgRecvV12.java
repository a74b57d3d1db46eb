/*
 * Broadcast receiver that acts only on ACTION_MY_PACKAGE_REPLACED. When DocFile.provider is set it
 * logs the new version name. It then enqueues a one-time SelfPkgUpdatedWorker, tagged with its
 * class name, that has no battery or charging requirement. The work id is saved through WorkHelper
 * before enqueueing.
 */
package com.lorsaza.gphone.base.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.work.WorkHelper;
import com.lorsaza.gphone.base.work.WorkKeys;

import java.util.Collections;

import unnamed.ActivityTracker;
import unnamed.DocFile;
import unnamed.Log2;

public final class blSelfPkgRecvV12 extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent itt) {
		// A null intent, context or resources ends the call early, since later steps read strings
		// from the context.
		if (itt == null || (ctx == null) || (ctx.getResources() == null)) {
			return;
		}

		var action = itt.getAction();
		if (action == null) {
			return;
		}
		if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
			if (DocFile.provider != null) {
				Log2.log(ctx, "app replaced-v" + ctx.getString(R.string.app_version_name));
			}

			// Both constraints are set to false, so the notice work can run on low battery without
			// a charger.
			var bldr = new Constraints.Builder();
			bldr.setRequiresBatteryNotLow(false);
			bldr.setRequiresCharging(false);
			var cs = bldr.build();

			var r = new OneTimeWorkRequest.Builder(SelfPkgUpdatedWorker.class);
			r.addTag("SelfPkgUpdatedWorker");
			r.setConstraints(cs);
			WorkRequest request = r.build();
			var worker = WorkHelper.getWorkManager(ctx);

			try {
				var workId = WorkKeys.makeKey("", request.getId());
				// An empty key is not saved, but the request is still enqueued.
				if (workId.length() > 0) {
					WorkHelper.saveWorkId(workId);
				}

				worker.enqueue(Collections.singletonList(request));
			}
			catch (Throwable e) {
				ActivityTracker.logError("failed to enqueue work, " + request.getId(), e);
			}
		}
	}
}
