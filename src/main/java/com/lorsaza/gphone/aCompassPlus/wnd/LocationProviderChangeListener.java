/*
 * Change handler for the location provider list that updates the list's summary text to match the
 * value being chosen.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.content.res.Resources;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.R;

public final class LocationProviderChangeListener implements Preference.OnPreferenceChangeListener {
    public final PrefWnd.PrefFragment host;

    public LocationProviderChangeListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final ListPreference list = (ListPreference) preference;
        // The entry value must be a numeric string; a non-numeric value makes parseInt throw.
        final int newType = Integer.parseInt((String) newValue);
        final Resources res = this.host.getActivityOrThrow().getResources();
        final String[] providerArray = res.getStringArray(R.array.location_provider_type);
        // Only 0 maps to the first label; any other type, for example 1 or 2, shows the second.
        list.setSummary((newType == 0) ? providerArray[0] : providerArray[1]);
        // Returning true lets the list persist the new value.
        return true;
    }
}
