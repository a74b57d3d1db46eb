/*
 * When the language preference is clicked, opens the system language settings if the activity has
 * a locale configuration. Otherwise it builds display names and locales for the entries of
 * LocalePrefs.LOCALES and hands them, with a preselected index, to the settings object's choice
 * dialog. An entry with an empty code stands for the system language and shows the
 * default-language label.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;

import java.util.Locale;

import unnamed.ActivityTracker;
import unnamed.LocaleConfigHelper;
import unnamed.LocaleHelper;
import unnamed.LocalePrefs;
import unnamed.LocaleResources;

public final class LanguagePickerListener implements Preference.OnPreferenceClickListener {

	public final PrefWnd.PrefFragment s;

	public LanguagePickerListener(PrefWnd.PrefFragment owner) {
		s = owner;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		final LocalePrefs prefs = ((MainApp) ActivityTracker.getApplication()).settings;
		final FragmentActivity activity = s.getActivityOrThrow();
		final String[] codes = LocalePrefs.LOCALES;
		if (LocaleConfigHelper.isLocaleConfigured(activity)) {
			LocaleHelper.openSystemLanguageSettings(activity);
		} else {
			final String defaultName = activity.getString(R.string.bl_pref_sel_language_default);
			final String current = LocaleHelper.toCode(LocaleHelper.getCurrentLocale(activity));
			final String title = activity.getString(R.string.bl_pref_sel_language_title);
			if (LocaleConfigHelper.isLocaleConfigured(activity)) {
				LocaleHelper.openSystemLanguageSettings(activity);
			} else {
				// The arrays are sized for exactly 15 entries, so LOCALES must hold at least 15
				// codes.
				final String[] names = new String[15];
				final Locale[] locales = new Locale[15];
				String saved = "";
				// A failed load leaves saved empty, which preselects the empty-code entry below.
				try {
					saved = prefs.loadLocale(activity);
				} catch (Exception ignored) {}

				// nothing saved yet: preselect the entry without a language code
				int selected = -1;
				if (TextUtils.isEmpty(saved)) {
					for (int idx = 0; idx < 15; idx++) {
						if (TextUtils.isEmpty(codes[idx])) {
							selected = idx;
							break;
						}
					}
				}

				int defaultIdx = -1;
				for (int idx = 0; idx < 15; idx++) {
					String code = codes[idx];
					Locale locale = null;
					if (!TextUtils.isEmpty(code)) {
						// A bare "zh" is built as the "zh_TW" locale and compared with the current
						// language in that form, while the codes array passed to the dialog keeps
						// "zh".
						if (code.equals("zh")) {
							code = "zh_TW";
						}
						final Pair pair = LocaleHelper.splitCode(code);
						final String lang = (String) pair.first;
						String country;
						// A language with a country gives a regional locale, and a language alone
						// gives a plain one; an empty language leaves locale null, so the entry
						// becomes the default one.
						if (!lang.isEmpty() && !(country = (String) pair.second).isEmpty()) {
							locale = new Locale(lang, country);
						} else if (!lang.isEmpty()) {
							locale = new Locale(lang);
						}
					}
					if (locale != null) {
						names[idx] = LocaleHelper.getDisplayName(locale);
						locales[idx] = locale;
					} else {
						// entry that follows the system language
						names[idx] = defaultName;
						// Resolves the system locale from the localized resources' configuration,
						// falling back to the JVM default.
						Locale systemLocale = LocaleHelper.getPrimaryLocale(LocaleResources.getLocalizedResources().getConfiguration());
						if (systemLocale == null) {
							systemLocale = Locale.getDefault();
						}
						locales[idx] = systemLocale;
						defaultIdx = idx;
					}
					if (selected == -1 && LocaleHelper.isSameLanguage(code, current)) {
						selected = idx;
					}
				}
				// If nothing matched, the default entry is preselected when its resolved system
				// locale has the current language; otherwise -1 is passed.
				prefs.showChoiceDialog(activity, title, names,
						selected == -1 && defaultIdx >= 0
								&& LocaleHelper.isSameLanguage(LocaleHelper.toCode(locales[defaultIdx]), current)
								? defaultIdx : selected,
						locales, codes);
			}
		}
		return true;
	}
}
