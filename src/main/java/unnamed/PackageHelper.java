package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Package manager look-ups of this app for the bug report. */
public final class PackageHelper {
	public static PackageManager getPackageManager(Context context) {
		return context.getPackageManager();
	}

	/** The first install time in ms, 0 when unknown. */
	public static long getFirstInstallTime(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (Exception ex) {
			return 0;
		}
	}

	/** The installed version's name and code, e.g. "1.0/1"; null when unknown. */
	public static String getBuildTag(Context context) {
		try {
			android.content.pm.PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName + '/' + pi.getLongVersionCode();
		} catch (Exception ex) {
			return null;
		}
	}
}
