/*
 * Opens AboutWnd from the settings screen, with the extra sp set to 5, when its preference is
 * clicked.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.preference.Preference;

public final class OpenSourceLicensesClickListener implements Preference.OnPreferenceClickListener {
	public final PrefWnd.PrefFragment owner;

	public OpenSourceLicensesClickListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ComponentActivity a = owner.getActivity();
		Intent i = new Intent(a, AboutWnd.class);
		i.putExtra("sp", 5);
		// A negative request code means no result comes back to the activity, so this acts like a
		// plain start.
		a.startActivityForResult(i, -1);
		return true;
	}
}
