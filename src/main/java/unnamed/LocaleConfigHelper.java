package unnamed;

import android.app.LocaleConfig;
import android.content.Context;
import android.os.Build;

import androidx.core.os.LocaleListCompat;

public final class LocaleConfigHelper {
    public static LocaleListCompat supportedLocales;
    public static char localeStatus = 'n';
    public static final Object LOCK = new Object();

    /**
     * Always false below API 33. The config is read once under LOCK; a non-null supportedLocales
     * marks it as loaded, and later calls reuse localeStatus.
     */
    public static final boolean isLocaleConfigured(Context context) {
        if (Build.VERSION.SDK_INT < 33) {
            return false;
        }
        synchronized (LOCK) {
            LocaleListCompat localeListCompat = supportedLocales;
            if (localeListCompat == null) {
                LocaleConfig localeConfig = CompatApi.createLocaleConfig(context);
                // Status 0 is LocaleConfig.STATUS_SUCCESS.
                if (localeConfig.getStatus() == 0) {
                    localeStatus = 'y';
                    supportedLocales = LocaleListCompat.wrap(localeConfig.getSupportedLocales());
                } else {
                    localeStatus = 'n';
                    supportedLocales = LocaleListCompat.getEmptyLocaleList();
                }
            }
            return localeStatus == 'y';
        }
    }
}
