/*
 * Refuses resolution preference values whose first parsed number exceeds 1280 while the app's
 * docked flag is false, and shows the purchase-license dialog instead.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.MainApp;

import unnamed.ActivityTracker;

public final class ResolutionChangeListener implements Preference.OnPreferenceChangeListener {
	public final PrefWnd.PrefFragment owner;

	public ResolutionChangeListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean rr = true;
		MainApp app = (MainApp) ActivityTracker.getApp();
		if (!app.docked) {
			int[] res = PrefWnd.parseResolution((String) newValue);
			// For example, a first value of 1920 returns false and the old setting stays. 1280
			// itself passes.
			if (res[0] > 1280) {
				rr = false;
				PrefWnd.PurchaseLicDialog.show((PrefWnd) owner.getActivity());
			}
		}
		return rr;
	}
}
