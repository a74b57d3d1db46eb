/*
 * Enables the "wnd_bg_color" preference only while the boolean preference this listener watches is
 * off, and always accepts the change.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.Preference;


public final class BgColorToggleListener implements Preference.OnPreferenceChangeListener {

	public final PrefWnd.PrefFragment s;

	public BgColorToggleListener(PrefWnd.PrefFragment owner) {
		s = owner;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue must be a Boolean; any other type throws ClassCastException here.
		final boolean bTransparent = (Boolean) newValue;
		final Preference customBgColorPref = s.getPreferenceManager().findPreference("wnd_bg_color");
		if (null != customBgColorPref) {
			customBgColorPref.setEnabled(!bTransparent);
		}
		return true;
	}
}
