/*
 * Runs with an activity that must be a LicListWnd and asks it to refresh its license status.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.app.Activity;

import unnamed.ActivityRunnable;

public final class LicListInitializer extends ActivityRunnable {

	public LicListInitializer(Activity activity) {
		super(activity);
	}
	
	@Override
	public void onActivity(Activity activity) {
		((LicListWnd) activity).refreshLicenseStatus();
	}
}
