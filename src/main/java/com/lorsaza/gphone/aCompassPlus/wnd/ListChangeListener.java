/*
 * Parses a newly chosen list value as an int and passes it to the host fragment's
 * updateCompassTypeSummary.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.ListPreference;
import androidx.preference.Preference;


public final class ListChangeListener implements Preference.OnPreferenceChangeListener {
	public final PrefWnd.PrefFragment prefHost;
	
	public ListChangeListener(PrefWnd.PrefFragment host) {
		prefHost = host;
	}
	
	@Override
	public final boolean onPreferenceChange(final Preference pref, Object newValue) {
		final ListPreference lp = (ListPreference)pref;
		// Entry values must be numeric strings, because parseInt throws on anything else before
		// the change is accepted.
		final int val = Integer.parseInt((String)newValue);
		prefHost.updateCompassTypeSummary(lp, val);
		// Returning true lets the new value be stored.
		return true;
	}

}
