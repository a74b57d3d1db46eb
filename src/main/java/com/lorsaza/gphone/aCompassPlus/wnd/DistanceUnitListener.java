/*
 * Updates a distance-unit list preference's summary to match a newly chosen value, taking the
 * label from the pref_distance_unit string array.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.R;


public final class DistanceUnitListener implements Preference.OnPreferenceChangeListener {
	public final PrefWnd.PrefFragment prefHost;
	
	public DistanceUnitListener(PrefWnd.PrefFragment host) {
		prefHost = host;
	}
	
	@Override
	public final boolean onPreferenceChange(final Preference pref, Object newValue) {
		final ListPreference lp = (ListPreference)pref;
		// Entry values must be numeric strings, because parseInt throws on anything else before
		// the change is accepted.
		final int val = Integer.parseInt((String)newValue);
		final String[] list = prefHost.getActivityOrThrow().getResources().getStringArray(R.array.pref_distance_unit);
		// Value 0 picks the first label and any other number, such as 1 or 2, picks the second, so
		// the array needs at least two entries.
		lp.setSummary(0 == val ? list[0] : list[1]);
		return true;
	}

}
