/*
 * When PrefWnd says saving to the gallery is not allowed, shows an AlertBuilder dialog built with
 * argument 1 and consumes the click.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.AlertBuilder;

public final class VideoAlbumClickListener implements Preference.OnPreferenceClickListener {
	public final PrefWnd.PrefFragment prefHost;
	
	public VideoAlbumClickListener(PrefWnd.PrefFragment host) {
		prefHost = host;
	}
	
	@Override
	public final boolean onPreferenceClick(final Preference pref) {
		final FragmentActivity host = prefHost.getActivity();
		final boolean allow = PrefWnd.isSaveToGalleryAllowed(host);
		
		if (!allow) {
			final AlertBuilder builder = new AlertBuilder(host, 1);
			builder.show();
			return true;
		}
		// Returning false when saving is allowed lets the preference carry out its default click
		// handling.
		return false;
	}
}
