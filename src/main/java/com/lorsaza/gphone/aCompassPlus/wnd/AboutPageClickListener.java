/*
 * Opens the AboutWnd screen when a settings preference is clicked, starting it from the activity
 * of the PrefWnd.PrefFragment given to the constructor.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;

public final class AboutPageClickListener implements Preference.OnPreferenceClickListener {
	public final PrefWnd.PrefFragment prefHost;
	
	public AboutPageClickListener(PrefWnd.PrefFragment host) {
		prefHost = host;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference pref) {
		final Activity host = prefHost.getActivityOrThrow();
		final Intent intent = new Intent(host, AboutWnd.class);
		host.startActivity(intent);
		// Returning true reports the click as handled, so the preference does no further click
		// handling of its own.
		return true;
	}

}
