package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.MainApp;


import unnamed.ActivityTracker;

/**
 * Rejects a max-value entry above 128 unless MainApp's docked flag is set, and shows
 * PrefWnd.PurchaseLicDialog in its place.
 */
public final class MaxValueListener implements Preference.OnPreferenceChangeListener {
	public final PrefWnd.PrefFragment prefHost;
	
	public MaxValueListener(PrefWnd.PrefFragment host) {
		prefHost = host;
	}
	
	@Override
	public final boolean onPreferenceChange(final Preference pref, Object newValue) {
		final boolean allowPurchase = ((MainApp)ActivityTracker.getApp()).docked;
		
		if (!allowPurchase) {
			boolean large = false;
			try {
				// The text is parsed as a float: "200" counts as large, "128" does not, and text
				// that cannot be parsed counts as not large and is accepted.
				large = 128 < Float.parseFloat((String)newValue);
			} catch (Exception ex) {
				//wrong format is not large
			}
			
			if (large) {
				final PrefWnd wnd = (PrefWnd)(prefHost.getActivity());
				PrefWnd.PurchaseLicDialog.show(wnd);
				// Returning false keeps the stored value unchanged.
				return false;
			}
		}
		return true;
	}

}
