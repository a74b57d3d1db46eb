package com.lorsaza.gphone.base.work;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkManager;

import java.util.HashSet;
import java.util.Set;

import unnamed.ActivityTracker;

/**
 * The app's WorkManager, and the ids of the work it enqueued (for the bug report).
 */
public final class WorkHelper {

	public static WorkManager getWorkManager(Context ctx) {
		return WorkManager.getInstance(ctx);
	}

	public static synchronized void saveWorkId(String workId) {
		final SharedPreferences sp = ActivityTracker.getApp().getSharedPreferences("bl_work", Context.MODE_PRIVATE);
		final Set<String> ids = new HashSet<>(sp.getStringSet("ids", new HashSet<>()));
		ids.add(workId);
		sp.edit().putStringSet("ids", ids).apply();
	}

	public static synchronized Set<String> getWorkIds(Context ctx) {
		return ctx.getSharedPreferences("bl_work", Context.MODE_PRIVATE).getStringSet("ids", new HashSet<>());
	}
}
