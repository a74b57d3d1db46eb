/*
 * Decides whether the device shows an on-screen navigation bar. The first answer comes from a
 * system resource, or from the permanent menu key when that resource is absent; the
 * qemu.hw.mainkeys property, read once at class load, can override the resource. A positive answer
 * is then cancelled if a vendor setting reports full-screen gestures, or if an Activity's window
 * has hidden its navigation. Vendor detection results are cached on DeviceCache.getInstance(), so
 * later calls reuse them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationBarDetector {
    public static final String qemuMainKeys;

    public static final boolean hasNavigationBar(Context root) {
        Resources resources = root.getResources();
        int imposterClient = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the resource does not exist, and that case switches to the
        // menu-key test.
        if (imposterClient != 0) {
            boolean hasNav = resources.getBoolean(imposterClient);
            // qemu.hw.mainkeys 优先于系统配置
            if (qemuMainKeys != null) {
                // Property value "1" forces no bar and "0" forces a bar; any other value keeps the
                // resource answer. For example, resource true with property "1" returns false at
                // once.
                if (Intrinsics.areEqual("1", qemuMainKeys)) {
                    hasNav = false;
                } else if (Intrinsics.areEqual("0", qemuMainKeys)) {
                    hasNav = true;
                }
            }
            if (!hasNav) return false;
        } else {
            ViewConfiguration config = ViewConfiguration.get(root);
            boolean hasMenuKey = config.hasPermanentMenuKey();
            // A permanent menu key means no bar, whatever the later checks would say.
            if (hasMenuKey) return false;
        }
        // From here on the first test reported a bar, and lbFullscreen records any reason that the
        // bar is hidden.
        boolean lbFullscreen = false;
        // 排除全面屏手势的手机
        if (DeviceCompat.isSamsung()) {
            int sg = Settings.Global.getInt(root.getContentResolver(), "navigationbar_hide_bar_enabled", 0);
            lbFullscreen = sg != 0;
        } else if (DeviceCompat.hasMiuiVersion()) {
            int miui = Settings.Global.getInt(root.getContentResolver(), "force_fsg_nav_bar", 0);
            lbFullscreen = miui != 0;
        } else {
            DeviceCache romInfo = DeviceCache.getInstance();
            // Null means not read yet; a missing property is cached as an empty string, so the
            // lookup is not repeated.
            if (romInfo.emuiVersion == null) {
                String emuiVersion = Lists.getProperty("ro.build.version.emui", null);
                romInfo.emuiVersion = emuiVersion == null ? "" : emuiVersion;
            }
            if (romInfo.emuiVersion.length() > 0) {
                int emui = Settings.Global.getInt(root.getContentResolver(), "navigationbar_is_min", 0);
                lbFullscreen = emui != 0;
            } else {
                // 品牌判断结果缓存为 'y' / 'n'
                DeviceCache vivoInfo = DeviceCache.getInstance();
                // '\0' means not decided yet. When either DeviceCompat check returns true, the
                // flag is cached as 'n' without reading the manufacturer.
                if (vivoInfo.vivoFlag == '\0') {
                    ActivityTracker tracker = ActivityTracker.getInstance();
                    if (!DeviceCompat.hasGoEdition(tracker) && !DeviceCompat.hasAndroidOneFeature(tracker)) {
                        vivoInfo.vivoFlag = "vivo".equalsIgnoreCase(Build.MANUFACTURER) ? 'y' : 'n';
                    } else {
                        vivoInfo.vivoFlag = 'n';
                    }
                }
                boolean lbHasNotch = vivoInfo.vivoFlag == 'y';
                if (!lbHasNotch) {
                    DeviceCache oppoInfo = DeviceCache.getInstance();
                    if (oppoInfo.oppoFlag == '\0') {
                        ActivityTracker tracker = ActivityTracker.getInstance();
                        if (!DeviceCompat.hasGoEdition(tracker) && !DeviceCompat.hasAndroidOneFeature(tracker)) {
                            String manufacturer = Build.MANUFACTURER;
                            // The manufacturer is compared ignoring case, and either of the two
                            // names sets the flag.
                            oppoInfo.oppoFlag = "oppo".equalsIgnoreCase(manufacturer) || "realme".equalsIgnoreCase(manufacturer) ? 'y' : 'n';
                        } else {
                            oppoInfo.oppoFlag = 'n';
                        }
                    }
                    lbHasNotch = oppoInfo.oppoFlag == 'y';
                }
                // Only manufacturers matched above read the secure gesture setting; for the rest,
                // lbFullscreen stays false.
                if (lbHasNotch) {
                    int nav_gesture_on = Settings.Secure.getInt(root.getContentResolver(),
                            "navigation_gesture_on", 0);
                    lbFullscreen = nav_gesture_on != 0;
                }
            }
        }
        // With no gesture setting found, an Activity's decor view flags decide; any other context
        // skips this step and reports a bar.
        if (!lbFullscreen && root instanceof Activity) {
            Window xio = ((Activity) root).getWindow();
            if (null == xio) {
                return true;// 无window先默认有导航条
            }
            final int vVisibility = ((ViewGroup) xio.getDecorView()).getSystemUiVisibility();
            lbFullscreen = ((vVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        }
        return !(lbFullscreen);
    }

    static {
        String outNFullscreen = null;
        try {
            // init reflection
            Lists.initPropertyMethod();
            if (Lists.propertyMethod != null) {
                try {
                    outNFullscreen = (String) Lists.propertyMethod.invoke(null, "qemu.hw.mainkeys");
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        // The property is read once through the reflective method that Lists prepares. Any failure
        // leaves it null, and hasNavigationBar then ignores it.
        qemuMainKeys = outNFullscreen;
    }
}
