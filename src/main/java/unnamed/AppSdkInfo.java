/*
 * Reads the app's target and minimum SDK levels from its ApplicationInfo, keeps them in
 * process-wide atomic caches, and reports whether legacy external storage was requested. Zero
 * doubles as "not yet read", so when ApplicationInfo is missing the cache stays 0 and the next
 * call reads it again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.concurrent.atomic.AtomicInteger;

public final class AppSdkInfo {
    public static final AtomicInteger targetSdkCache = new AtomicInteger(0);
    public static final AtomicInteger minSdkCache = new AtomicInteger(0);

    public static int getTargetSdkVersion(Context context) {
        // The check and the set are separate steps, so two threads arriving together may both read
        // ApplicationInfo and both store its value.
        if (targetSdkCache.get() == 0) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                targetSdkCache.set(applicationInfo.targetSdkVersion);
            } else {
                targetSdkCache.set(0);
            }
        }
        return targetSdkCache.get();
    }

    public static boolean hasLegacyExternalStorage(ApplicationInfo applicationInfo) {
        // When DeviceCompat.isAndroid10() is false this returns true without any lookup. Otherwise
        // the method is found by reflection, and a null result or any thrown error gives false.
        if (DeviceCompat.isAndroid10()) {
            try {
                Object invoke = ApplicationInfo.class.getMethod("hasRequestedLegacyExternalStorage", new Class[0]).invoke(applicationInfo, new Object[0]);
                return invoke != null && ((Boolean) invoke).booleanValue();
            } catch (Throwable unused) {
                return false;
            }
        }
        return true;
    }

    public static int getMinSdkVersion(Context context) {
        if (minSdkCache.get() == 0) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                minSdkCache.set(applicationInfo.minSdkVersion);
            } else {
                minSdkCache.set(0);
            }
        }
        return minSdkCache.get();
    }
}
