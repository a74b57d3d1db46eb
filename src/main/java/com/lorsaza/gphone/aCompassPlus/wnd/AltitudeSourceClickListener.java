/*
 * Settings click handler that lets the user pick where altitude comes from, in a single-choice
 * dialog. It offers only the first source when the device has no pressure sensor. It saves the
 * chosen index, then recomputes from the saved preferences whether the pressure-related preference
 * is enabled. The dialog's choice callback uses the host fragment both for its context and to
 * update the enabled state.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.lorsaza.gphone.aCompassPlus.R;

import unnamed.AltitudeListener;
import unnamed.EditorCommitter;

public final class AltitudeSourceClickListener implements Preference.OnPreferenceClickListener {
    public final PrefWnd.PrefFragment host;

    public AltitudeSourceClickListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final FragmentActivity activity = this.host.getActivityOrThrow();
        final Resources res = activity.getResources();
        String[] srcArray = res.getStringArray(R.array.pref_altitude_sources);
        // Without a pressure sensor, only the first configured source is kept, so on such a device
        // index 0 is the only choice.
        if (!AltitudeListener.hasPressureSensor(activity)) {
            srcArray = new String[]{srcArray[0]};
        }
        // The current saved source becomes the pre-checked row, so the list index and the stored
        // value share one numbering.
        final int cur = PrefWnd.getAltitudeSource(activity);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.altitude_source);
        builder.setSingleChoiceItems(srcArray, cur, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                final Context cxt = AltitudeSourceClickListener.this.host.getActivity();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(cxt);
                final SharedPreferences.Editor pe = pref.edit();
                // The list index is stored as is under "altitude_source2", so picking the second
                // row stores 1.
                pe.putInt("altitude_source2", which);
                EditorCommitter.commit(pe);

                final Activity hostActivity = (Activity) activity;
                // Both values are read back from preferences after the commit, so they reflect the
                // choice just saved.
                final boolean showAltitude = PrefWnd.isShowAltitude(hostActivity);
                final int altitudeSource = PrefWnd.getAltitudeSource(hostActivity);
                AltitudeSourceClickListener.this.host.updatePressurePrefEnabled(altitudeSource, showAltitude);
                // The dialog closes as soon as a choice is made, and no confirm button is needed;
                // Cancel leaves the stored value untouched.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
        return true;
    }
}
