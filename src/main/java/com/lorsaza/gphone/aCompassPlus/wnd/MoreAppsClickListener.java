/*
 * Settings click handler that opens a fixed web page through UrlOpener, using the host fragment's
 * activity.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.UrlOpener;

public final class MoreAppsClickListener implements Preference.OnPreferenceClickListener {
    public final PrefWnd.PrefFragment host;

    public MoreAppsClickListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final FragmentActivity activity = this.host.getActivity();
        final Uri uri = Uri.parse("https://android.example/more_apps.htm");
        UrlOpener.openUrl(activity, uri);
        // Returning true marks the click as handled, so the preference takes no further default
        // action.
        return true;
    }
}
