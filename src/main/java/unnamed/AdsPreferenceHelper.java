/*
 * Sets a preference's summary from consent state: empty without personalized consent, otherwise a
 * yes or no message chosen by whether non-personalized consent is also present.
 */
package unnamed;

import android.content.Context;

import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.R;

public abstract class AdsPreferenceHelper {
	public static void updateAdsSummary(Preference preference) {
		final Context context = preference.getContext();
		if (ConsentHelper.hasPersonalizedConsent(context)) {
			preference.setSummary(context.getString(ConsentHelper.hasNonPersonalizedConsent(context)
					? R.string.bab_person_ads_yes_msg : R.string.bab_person_ads_no_msg));
		} else {
			preference.setSummary("");
		}
	}
}
