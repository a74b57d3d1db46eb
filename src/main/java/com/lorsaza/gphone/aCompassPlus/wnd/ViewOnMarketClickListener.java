package com.lorsaza.gphone.aCompassPlus.wnd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.UrlOpener;

/**
 * Opens this app's page in the store app, or its web page when no store app takes it.
 */
public final class ViewOnMarketClickListener implements Preference.OnPreferenceClickListener {
    public final PrefWnd.PrefFragment host;

    public ViewOnMarketClickListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final FragmentActivity activity = this.host.getActivityOrThrow();
        final String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (final ActivityNotFoundException ex) {
            UrlOpener.openUrl(activity, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        return true;
    }
}
