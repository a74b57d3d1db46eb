/*
 * Refuses altitude preference values above 5000 while the app's docked flag is false and shows the
 * purchase-license dialog instead. Returning false keeps the old value. Text that won't parse
 * leaves val at 0, so "abc" is accepted while "6000" is refused.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.MainApp;

import unnamed.ActivityTracker;

public final class AltitudeChangeListener implements Preference.OnPreferenceChangeListener {
	public final PrefWnd.PrefFragment owner;

	public AltitudeChangeListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean rr = true;
		MainApp app = (MainApp) ActivityTracker.getApp();
		if (!app.docked) {
			String s = (String) newValue;
			float val = 0;
			try {
				val = Float.parseFloat(s);
			} catch (Exception ex) {
				// empty
			}
			if (val > 5000f) {
				rr = false;
				PrefWnd.PurchaseLicDialog.show((PrefWnd) owner.getActivity());
			}
		}
		return rr;
	}
}
