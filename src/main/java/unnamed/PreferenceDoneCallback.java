/*
 * After consent work completes, refreshes the preference's ads summary. When the consent status
 * equals 1, the preference is disabled.
 */
package unnamed;

import androidx.preference.Preference;

public final class PreferenceDoneCallback implements ConsentHelper.OnConsentDone {
    public final Preference preference;

    public PreferenceDoneCallback(Preference preference) {
        this.preference = preference;
    }

    @Override
    public final void onDone() {
        Preference preference = this.preference;
        AdsPreferenceHelper.updateAdsSummary(preference);
        // Any status other than 1 leaves the enabled state as it was.
        if (ConsentHelper.getConsentInformation().getConsentStatus() == 1) {
            preference.setEnabled(false);
        }

    }
}
