/*
 * Opens CalibrationWnd when its preference is clicked, using the owning PrefFragment's activity as
 * the launch context.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;

public final class CalibrationClickListener implements Preference.OnPreferenceClickListener {
	public final PrefWnd.PrefFragment owner;

	public CalibrationClickListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Activity a = owner.getActivityOrThrow();
		a.startActivity(new Intent(a, CalibrationWnd.class));
		// True reports the click as handled.
		return true;
	}
}
