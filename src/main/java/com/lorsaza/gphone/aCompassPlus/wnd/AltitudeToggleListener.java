/*
 * Change handler for the show-altitude switch that updates the pressure preference's enabled state
 * for the new value. When the switch is being turned on and that update reports that information
 * should be shown, it also opens an info dialog.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.R;

public final class AltitudeToggleListener implements Preference.OnPreferenceChangeListener {
    public final PrefWnd.PrefFragment host;

    public AltitudeToggleListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final FragmentActivity activity = this.host.getActivityOrThrow();
        // The incoming value is the pending state of the switch and is not yet persisted, so it is
        // passed along explicitly rather than read from preferences.
        final boolean showAltitude = (Boolean) newValue;
        final int altitudeSource = PrefWnd.getAltitudeSource(activity);
        final boolean showInfo = this.host.updatePressurePrefEnabled(altitudeSource, showAltitude);
        if (showAltitude && showInfo) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.show_altitude);
            builder.setMessage(R.string.show_altitude_info);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
        // Returning true lets the switch keep its new value whether or not the dialog appears.
        return true;
    }
}
