/*
 * Validator for the maximum altitude setting. When the app's docked flag is off, it refuses values
 * above 16 and shows the purchase dialog instead. When the flag is on, it accepts every value.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.MainApp;


import unnamed.ActivityTracker;

public final class MaxAltitudeValidator implements Preference.OnPreferenceChangeListener {
    public final PrefWnd.PrefFragment host;

    public MaxAltitudeValidator(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final boolean docked = ((MainApp) ActivityTracker.getApp()).docked;
        if (!docked) {
            final String value = (String) newValue;
            float altitude = 0;
            try {
                // Text that cannot be parsed leaves altitude at 0, so for example "abc" is
                // accepted like "0".
                altitude = Float.parseFloat(value);
            } catch (final Exception ex) {
            }
            // The limit is strict: "16" passes, while "16.5" or "20" are refused.
            if (altitude > 16) {
                // too high, show the purchase dialog instead
                final PrefWnd prefWnd = (PrefWnd) this.host.getActivity();
                PrefWnd.PurchaseLicDialog.show(prefWnd);
                // Returning false rejects the change, so the stored value stays as it was.
                return false;
            }
        }
        return true;
    }
}
