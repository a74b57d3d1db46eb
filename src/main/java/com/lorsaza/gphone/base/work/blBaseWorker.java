package com.lorsaza.gphone.base.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * A Worker whose subclasses put their work in performWork.
 */
public abstract class blBaseWorker extends Worker {

	public blBaseWorker(Context ctx, WorkerParameters params) {
		super(ctx, params);
	}

	public abstract ListenableWorker.Result performWork();

	@NonNull
	@Override
	public final ListenableWorker.Result doWork() {
		return performWork();
	}
}
