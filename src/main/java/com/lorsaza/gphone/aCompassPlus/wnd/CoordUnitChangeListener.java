/*
 * Enables the coord_unit preference only while the changed boolean preference is on, and always
 * accepts the change.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.Preference;

public final class CoordUnitChangeListener implements Preference.OnPreferenceChangeListener {
	public final PrefWnd.PrefFragment owner;

	public CoordUnitChangeListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean dmsFormat = (Boolean) newValue;
		// The passed preference is swapped for the one looked up by the coord_unit key. Nothing is
		// toggled if that key is absent.
		preference = owner.getPreferenceManager().findPreference("coord_unit");
		if (preference != null) {
			preference.setEnabled(dmsFormat);
		}
		return true;
	}
}
