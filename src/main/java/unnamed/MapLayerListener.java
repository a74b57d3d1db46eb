/*
 * Applies a layer toggle from a ChoicePopup to the fragment's Google map and saves it in the
 * default shared preferences. Position 0 switches between the hybrid and normal map types and
 * stores the choice under layer_satellite. Any other position turns the traffic overlay on or off
 * and stores it under layer_traffic. After either change the fragment's mapSetup is refreshed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;

public final class MapLayerListener implements ChoicePopup.Listener {
    public final LocationMapFragment owner;

    public MapLayerListener(LocationMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayerToggled(int position, boolean isOn) {
        LocationMapFragment fragment = this.owner;
        // If the map has not been created yet, the toggle is ignored: nothing is stored and
        // nothing is refreshed.
        if (fragment.googleMap != null) {
            Context context = fragment.requireContext();
            // Only index 0 counts as satellite. Every other index, such as 1, falls through to the
            // traffic branch.
            if (position == 0) {
                GoogleMap googleMap = fragment.googleMap;
                // The satellite layer shows the hybrid map type; off is the normal map type.
                int type = isOn ? GoogleMap.MAP_TYPE_HYBRID : GoogleMap.MAP_TYPE_NORMAL;
                googleMap.getClass();
                googleMap.setMapType(type);
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putBoolean("layer_satellite", isOn);
                // apply() writes the preference asynchronously, so the calling thread does not
                // wait for the disk.
                editor.apply();
            } else {
                GoogleMap googleMap2 = fragment.googleMap;
                googleMap2.getClass();
                googleMap2.setTrafficEnabled(isOn);
                SharedPreferences defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor2 = defaultSharedPreferences2.edit();
                editor2.putBoolean("layer_traffic", isOn);
                editor2.apply();
            }
            // Runs in both branches, after the map and the stored preference have both changed.
            fragment.mapSetup.refresh();
        }
    }
}
