package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.R;

import java.io.Serializable;

public final class DistanceUnitListener implements Preference.OnPreferenceChangeListener {
	public final PrefWnd.PrefFragment prefHost;
	
	public DistanceUnitListener(PrefWnd.PrefFragment host) {
		prefHost = host;
	}
	
	@Override
	public final boolean 鼉(final Preference pref, Serializable newValue) {
		final ListPreference lp = (ListPreference)pref;
		final int val = Integer.parseInt((String)newValue);
		final String[] list = prefHost.getActivityOrThrow().getResources().getStringArray(R.array.pref_distance_unit);
		lp.魒(0 == val ? list[0] : list[1]);
		return true;
	}

}
