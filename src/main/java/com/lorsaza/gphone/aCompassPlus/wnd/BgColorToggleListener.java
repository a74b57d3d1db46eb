package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.Preference;

import java.io.Serializable;

public final class BgColorToggleListener implements Preference.OnPreferenceChangeListener {

	public final PrefWnd.PrefFragment s;

	public BgColorToggleListener(PrefWnd.PrefFragment ss) {
		s = ss;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Serializable newValue) {
		// Throws ClassCastException unless the value is a Boolean. The custom color entry gets the
		// inverse of the transparency flag, and is skipped if absent.
		final boolean bTransparent = (Boolean) newValue;
		final Preference customBgColorPref = s.ڧ().鼉("wnd_bg_color");
		if (null != customBgColorPref) {
			customBgColorPref.齥(!bTransparent);
		}
		return true;
	}
}
