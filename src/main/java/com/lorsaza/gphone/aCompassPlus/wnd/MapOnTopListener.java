/*
 * Reacts to a boolean switch by enabling or disabling the rotate-map and map-transparency options
 * and the show_map_on_top_when_portrait option in the host fragment.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;


public final class MapOnTopListener implements Preference.OnPreferenceChangeListener {
	public final PrefWnd.PrefFragment prefHost;
	
	public MapOnTopListener(PrefWnd.PrefFragment host) {
		prefHost = host;
	}
	
	@Override
	public final boolean onPreferenceChange(final Preference pref, Object newValue) {
		final PrefWnd.PrefFragment frg = prefHost;
		final boolean on = (Boolean)newValue;
		final FragmentActivity ctx = frg.getActivity();
		// Both setters get the landscape-map setting read from the activity together with
		// newValue, because the stored switch value is not yet updated while this listener runs.
		frg.setRotateMapEnabled(PrefWnd.isShowMapLandscape(ctx), on);
		frg.setMapTransparencyEnabled(PrefWnd.isShowMapLandscape(ctx), on);
		final Preference portrait = frg.getPreferenceManager().findPreference("show_map_on_top_when_portrait");
		// The portrait option may be absent from the screen, and then it is simply skipped.
		if (null != portrait) {
			portrait.setEnabled(on);
		}
		return true;
	}

}
