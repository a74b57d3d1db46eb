/*
 * Change handler for a map switch that enables or disables the rotate-map and map-transparency
 * settings from the pending value. The portrait setting is read fresh for each of the two calls.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;


public final class ToggleChangeListener implements Preference.OnPreferenceChangeListener {
    public final PrefWnd.PrefFragment host;

    public ToggleChangeListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final FragmentActivity activity = this.host.getActivity();
        // The new value has not been persisted yet, so it is passed along directly rather than
        // read back from preferences.
        final boolean enabled = (Boolean) newValue;
        this.host.setRotateMapEnabled(enabled, PrefWnd.isShowMapPortrait(activity));
        this.host.setMapTransparencyEnabled(enabled, PrefWnd.isShowMapPortrait(activity));
        return true;
    }
}
