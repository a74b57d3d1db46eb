/*
 * Controls the screenshot album preference. If saving to the gallery is allowed, the click passes
 * through; otherwise an alert is shown.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.AlertBuilder;

public final class ScreenshotAlbumClickListener implements Preference.OnPreferenceClickListener {
	public final PrefWnd.PrefFragment owner;

	public ScreenshotAlbumClickListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		FragmentActivity a = owner.getActivity();
		if (PrefWnd.isSaveToGalleryAllowed(a)) {
			// False lets the preference run its default click handling.
			return false;
		}
		// True consumes the click, so nothing else happens.
		new AlertBuilder(a, 0).show();
		return true;
	}
}
