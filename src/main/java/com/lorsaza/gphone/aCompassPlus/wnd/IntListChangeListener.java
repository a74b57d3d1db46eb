/*
 * Passes the newly chosen value of a list preference to the owning fragment as an int, so it can
 * refresh the coordinate-unit summary, and accepts the change.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.ListPreference;
import androidx.preference.Preference;


public final class IntListChangeListener implements Preference.OnPreferenceChangeListener {

	public final PrefWnd.PrefFragment s;

	public IntListChangeListener(PrefWnd.PrefFragment owner) {
		s = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final ListPreference lp = (ListPreference)preference;
		// Entry values are parsed as decimal ints; non-numeric text throws NumberFormatException.
		final int value = Integer.parseInt((String)newValue);
		s.updateCoordUnitSummary(lp, value);
		return true;
	}
}
