/*
 * Returns system Resources, rebuilt with the device's system locale list when a current activity
 * exists and its locale config check passes. The rebuilt object is made once and cached in a
 * static field.
 */
package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

public final class LocaleResources {
	public static volatile Resources cachedResources;
	public static final Object LOCK = new Object();

	public static Resources getLocalizedResources() {
		Resources systemResources = Resources.getSystem();
		Context activity = ActivityTracker.getCurrentActivity();
		// Without a tracked activity or a passing config check, the plain system Resources are
		// returned and nothing is cached.
		if (activity == null || !LocaleConfigHelper.isLocaleConfigured(activity)) {
			return systemResources;
		}

		// Double-checked locking: the volatile field lets the unlocked read see a fully built
		// object, and the second check stops two threads from building it twice.
		if (cachedResources == null) {
			synchronized(LOCK) {
				if (cachedResources == null) {
					// system resources rebuilt with the system locales
					LocaleManager localeManager = activity.getSystemService(LocaleManager.class);
					if (localeManager != null) {
						Configuration config = new Configuration(systemResources.getConfiguration());
						LocaleList systemLocales = localeManager.getSystemLocales();
						config.setLocales(systemLocales);
						cachedResources = new Resources(systemResources.getAssets(),
							systemResources.getDisplayMetrics(), config);
					} else {
						// Without a LocaleManager the system Resources themselves are cached, so
						// later calls never retry the rebuild.
						cachedResources = systemResources;
					}
				}
			}
		}
		return cachedResources;
	}
}
