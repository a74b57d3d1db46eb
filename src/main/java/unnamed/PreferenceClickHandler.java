/*
 * Starts a consent-info request when the preference is clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.R;

public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Context context = preference.getContext();
        // Click is handled only when the context is an Activity; otherwise nothing is requested.
        boolean result = context instanceof Activity;
        if (result) {
            Activity activity = (Activity) context;

            // A long bl_waiting toast is wrapped in ToastCallback, and the preference is wrapped
            // for the completion callback.
            Toast toast = Toast.makeText(activity, R.string.bl_waiting, Toast.LENGTH_LONG);
            ConsentHelper.requestConsentInfo(activity, true, new ToastCallback(toast), new PreferenceDoneCallback(preference));
        }

        return result;
    }
}
