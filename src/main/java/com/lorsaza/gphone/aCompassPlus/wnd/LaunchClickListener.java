/*
 * Settings click handler that opens the system notification settings for this app through
 * NotificationSettings, using the hosting activity.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import unnamed.NotificationSettings;

public final class LaunchClickListener implements Preference.OnPreferenceClickListener {
    public final PrefWnd.PrefFragment host;

    public LaunchClickListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final FragmentActivity activity = this.host.getActivityOrThrow();
        NotificationSettings.openNotificationSettings(activity, activity, -1);
        // Returning true marks the click as handled.
        return true;
    }
}
