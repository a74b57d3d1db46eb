package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceCompat {
    public static String getMiuiVersionName() {
        DeviceCache deviceCache = DeviceCache.getInstance();
        if (deviceCache.miuiVersionName == null) {
            deviceCache.miuiVersionName = Lists.getProperty("ro.miui.ui.version.name", null);
            if (deviceCache.miuiVersionName == null) {
                deviceCache.miuiVersionName = "";
            }
        }
        return deviceCache.miuiVersionName;
    }

    public static boolean hasMiuiVersion() {
        return getMiuiVersionName().length() > 0;
    }

    public static int getMiuiVersionCode() {
        DeviceCache deviceCache = DeviceCache.getInstance();
        if (deviceCache.miuiVersionCode == Integer.MIN_VALUE) {
            int systemPropertyInt = Lists.getIntProperty("ro.miui.ui.version.code");
            if (systemPropertyInt == 0) {
                String miuiVersionName = getMiuiVersionName();
                if (!TextUtils.isEmpty(miuiVersionName)) {
                    Matcher matcher = Pattern.compile("\\d+").matcher(miuiVersionName);
                    if (matcher.find()) {
                        try {
                            systemPropertyInt = Integer.parseInt(matcher.group());
                        } catch (NumberFormatException unused) {
                            systemPropertyInt = 0;
                        }
                    }
                }
            }
            deviceCache.miuiVersionCode = systemPropertyInt;
        }
        return deviceCache.miuiVersionCode;
    }

    public static boolean isAndroid8() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean isAndroid10() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean isAndroid12() {
        return Build.VERSION.SDK_INT >= 31;
    }

    public static boolean targetsAndroid10(ContextWrapper contextWrapper) {
        return isAndroid10() && AppSdkInfo.getTargetSdkVersion(contextWrapper) >= 29;
    }

    public static boolean targetsAndroid12(Context context) {
        return isAndroid12() && AppSdkInfo.getTargetSdkVersion(context) >= 31;
    }

    public static boolean hasGoEdition(ContextWrapper contextWrapper) {
        DeviceCache deviceCache = DeviceCache.getInstance();
        if (deviceCache.goFlag == '\u0000') {
            PackageManager packageManager = PackageHelper.getPackageManager(contextWrapper);
            if (packageManager != null) {
                deviceCache.goFlag = packageManager.hasSystemFeature("com.google.android.apps.dialer.GO_EXPERIENCE") ? 'y' : 'n';
            } else {
                deviceCache.goFlag = 'n';
            }
        }
        return deviceCache.goFlag == 'y';
    }

    public static boolean hasAndroidOneFeature(ContextWrapper contextWrapper) {
        DeviceCache deviceCache = DeviceCache.getInstance();
        if (deviceCache.androidOneFlag == '\u0000') {
            PackageManager packageManager = PackageHelper.getPackageManager(contextWrapper);
            if (packageManager != null) {
                deviceCache.androidOneFlag = packageManager.hasSystemFeature("com.google.android.feature.ANDROID_ONE_EXPERIENCE") ? 'y' : 'n';
            } else {
                deviceCache.androidOneFlag = 'n';
            }
        }
        return deviceCache.androidOneFlag == 'y';
    }

    public static boolean isSamsung() {
        DeviceCache deviceCache = DeviceCache.getInstance();
        if (deviceCache.samsungFlag == '\u0000') {
            ContextWrapper current = ActivityTracker.getCurrent();
            if (hasGoEdition(current) || hasAndroidOneFeature(current)) {
                deviceCache.samsungFlag = 'n';
            } else {
                deviceCache.samsungFlag = "samsung".equalsIgnoreCase(Build.MANUFACTURER) ? 'y' : 'n';
            }
        }
        return deviceCache.samsungFlag == 'y';
    }
}
