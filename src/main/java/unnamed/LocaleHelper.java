package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.Locale;

/**
 * The app's language choice: a saved code ("" follows the system, else "lang" or "lang_COUNTRY"),
 * the preferred locale made from it, and the helpers that put it into a configuration.
 */
public abstract class LocaleHelper {
    /** The app's one instance, set when the application attaches. */
    public static LocaleHelper sPrefs;

    /** null follows the system language. */
    public Locale preferredLocale;

    public abstract void saveLocale(Context context, String code);

    public abstract String loadLocale(Context context);

    public abstract void restartApp(Context context);

    public Locale getPreferredLocale() {
        return preferredLocale;
    }

    /** Makes the preferred locale from a saved code; an empty code follows the system. */
    public void apply(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            preferredLocale = null;
            return;
        }
        Pair<String, String> p = splitCode(code);
        preferredLocale = TextUtils.isEmpty(p.second) ? new Locale(p.first) : new Locale(p.first, p.second);
    }

    /** The name of the preferred locale, "" when none is set. */
    public String resolveLocaleName(Context context) {
        Locale loc = preferredLocale;
        return loc == null ? "" : getDisplayName(loc);
    }

    /** Puts the preferred locale, if any, into the configuration. */
    public static void applyLocale(Configuration cfg) {
        LocaleHelper prefs = sPrefs;
        Locale loc = prefs != null ? prefs.preferredLocale : null;
        if (cfg != null && loc != null) {
            setLocale(cfg, loc);
        }
    }

    /** An override configuration holding only the preferred locale (empty when none is set). */
    public static Configuration getLocaleConfiguration() {
        Configuration cfg = new Configuration();
        applyLocale(cfg);
        return cfg;
    }

    /** The app's language: the preferred locale, else that of the context. */
    public static Locale getLocale(Context context) {
        LocaleHelper prefs = sPrefs;
        if (prefs != null && prefs.preferredLocale != null) {
            return prefs.preferredLocale;
        }
        return getCurrentLocale(context);
    }

    public static Locale getCurrentLocale(Context context) {
        Locale loc = getPrimaryLocale(context.getResources().getConfiguration());
        return loc != null ? loc : Locale.getDefault();
    }

    public static Locale getPrimaryLocale(Configuration cfg) {
        LocaleList list = cfg.getLocales();
        return list.isEmpty() ? null : list.get(0);
    }

    public static Locale localeFromConfig(Configuration cfg) {
        return getPrimaryLocale(cfg);
    }

    public static void setLocale(Configuration cfg, Locale loc) {
        cfg.setLocale(loc);
    }

    /** Language and country only. */
    public static Locale normalize(Locale loc) {
        return loc == null ? null : new Locale(loc.getLanguage(), loc.getCountry());
    }

    public static boolean isSameLocale(Locale a, Locale b) {
        return a == null ? b == null : a.equals(b);
    }

    /** "lang" or "lang_COUNTRY"; "" for null. */
    public static String toCode(Locale loc) {
        if (loc == null) {
            return "";
        }
        String country = loc.getCountry();
        return country.isEmpty() ? loc.getLanguage() : loc.getLanguage() + "_" + country;
    }

    public static String localeTag(Locale loc) {
        return loc == null ? "" : loc.toLanguageTag();
    }

    /** Splits "lang_COUNTRY" (or "lang-COUNTRY") into language and country; a missing part is "". */
    public static Pair<String, String> splitCode(String code) {
        if (code == null) {
            return new Pair<>("", "");
        }
        int i = code.indexOf('_');
        if (i < 0) {
            i = code.indexOf('-');
        }
        return i < 0 ? new Pair<>(code, "") : new Pair<>(code.substring(0, i), code.substring(i + 1));
    }

    /** True when both codes name the same language and, where both give one, the same country. */
    public static boolean isSameLanguage(String code, String other) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(other)) {
            return false;
        }
        Pair<String, String> a = splitCode(code);
        Pair<String, String> b = splitCode(other);
        if (!a.first.equalsIgnoreCase(b.first)) {
            return false;
        }
        return a.second.isEmpty() || b.second.isEmpty() || a.second.equalsIgnoreCase(b.second);
    }

    /** The locale's name in its own language, first letter upper case. */
    public static String getDisplayName(Locale loc) {
        String name = loc.getDisplayName(loc);
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(loc) + name.substring(1);
    }

    /** Opens the system's per-app language page (API 33+). */
    public static void openSystemLanguageSettings(Activity activity) {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        try {
            Intent intent = new Intent("android.settings.APP_LOCALE_SETTINGS",
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            ActivityTracker.logError("open app language settings", e);
        }
    }
}
