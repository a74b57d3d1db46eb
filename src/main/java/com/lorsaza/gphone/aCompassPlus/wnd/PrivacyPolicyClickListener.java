/*
 * Opens the app's privacy policy web page through UrlOpener when its preference is clicked, using
 * the fragment's activity.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.net.Uri;

import androidx.preference.Preference;

import unnamed.UrlOpener;

public final class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
	public final PrefWnd.PrefFragment owner;

	public PrivacyPolicyClickListener(PrefWnd.PrefFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		UrlOpener.openUrl(owner.getActivity(), Uri.parse("https://app.example/privacy_policy.htm"));
		// True marks the click as handled.
		return true;
	}
}
