package com.lorsaza.gphone.aCompassPlus.wnd;

import android.app.Activity;

import unnamed.ActivityTask;

public final class LicListInitializer extends ActivityTask {

	public LicListInitializer(Activity activity) {
		super(activity);
	}
	
	/**
	 * Throws ClassCastException if the created activity is not a LicListWnd.
	 */
	@Override
	public void onActivityCreated(Activity activity) {
		((LicListWnd) activity).refreshLicenseStatus();
	}
}
