package com.lorsaza.gphone.base.work;

import android.content.Context;

import androidx.work.WorkInfo;

import java.util.UUID;

/**
 * Appends the state of each work the app enqueued to a bug report. Runs off the main thread.
 */
public final class WorkDumper {

	public static void appendWorkInfo(Context ctx, StringBuilder sb) {
		sb.append("works:\n");
		for (String id : WorkHelper.getWorkIds(ctx)) {
			String state;
			try {
				final WorkInfo info = WorkHelper.getWorkManager(ctx).getWorkInfoById(UUID.fromString(id)).get();
				state = info == null ? "none" : info.getState() + " " + info.getTags();
			} catch (Throwable e) {
				state = e.toString();
			}
			sb.append(id).append(": ").append(state).append('\n');
		}
	}
}
