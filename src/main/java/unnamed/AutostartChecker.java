package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Device makers' own "autostart" (background start) settings screens: per brand, the package that
 * holds it and its activity names. Used for the bug report's "autostart" line.
 */
public final class AutostartChecker {
    public static final Lazy<AutostartChecker> lazyInstance = LazyKt.lazy(AutostartChecker::new);

    public final String firstBrand = "asus";
    public final String firstPackage = "com.asus.mobilemanager";
    public final String firstComponent = "com.asus.mobilemanager.powersaver.PowerSaverSettings";
    public final String firstComponentAlt = "com.asus.mobilemanager.autostart.AutoStartActivity";

    public final String secondBrand = "xiaomi";
    public final String secondBrandAlias = "poco";
    public final String secondBrandOtherAlias = "redmi";
    public final String secondPackage = "com.miui.securitycenter";
    public final String secondComponent = "com.miui.permcenter.autostart.AutoStartManagementActivity";

    public final String thirdBrand = "letv";
    public final String thirdPackage = "com.letv.android.letvsafe";
    public final String thirdComponent = "com.letv.android.letvsafe.AutobootManageActivity";

    public final String fourthBrand = "honor";
    public final String fourthPackage = "com.huawei.systemmanager";
    public final String fourthComponent = "com.huawei.systemmanager.optimize.process.ProtectActivity";

    public final String fifthBrand = "huawei";
    public final String fifthPackage = "com.huawei.systemmanager";
    public final String fifthComponent = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
    public final String fifthComponentAlt = "com.huawei.systemmanager.optimize.process.ProtectActivity";

    public final String sixthBrand = "oppo";
    public final String sixthPackage = "com.coloros.safecenter";
    public final String sixthPackageAlt = "com.oppo.safe";
    public final String sixthComponent = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
    public final String sixthAltPackageComponent = "com.oppo.safe.permission.startup.StartupAppListActivity";
    public final String sixthComponentAlt = "com.coloros.safecenter.startupapp.StartupAppListActivity";

    public final String seventhBrand = "vivo";
    public final String seventhPackage = "com.iqoo.secure";
    public final String seventhPackageAlt = "com.vivo.permissionmanager";
    public final String seventhComponent = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
    public final String seventhAltPackageComponent = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
    public final String seventhComponentAlt = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";

    public final String eighthBrand = "nokia";
    public final String eighthPackage = "com.evenwell.powersaving.g3";
    public final String eighthComponent = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity";

    public final String ninthBrand = "samsung";
    public final String ninthPackage = "com.samsung.android.lool";
    public final String ninthComponent = "com.samsung.android.sm.ui.battery.BatteryActivity";
    public final String ninthComponentAlt = "com.samsung.android.sm.battery.ui.usage.CheckableAppListActivity";
    public final String ninthComponentLast = "com.samsung.android.sm.battery.ui.BatteryActivity";

    public final String tenthBrand = "oneplus";
    public final String tenthPackage = "com.oneplus.security";
    public final String tenthComponent = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
    public final String tenthAction = "com.android.settings.action.BACKGROUND_OPTIMIZE";

    public final List<String> autostartPackages = Arrays.asList(firstPackage, secondPackage, thirdPackage,
            fourthPackage, sixthPackage, sixthPackageAlt, seventhPackage, seventhPackageAlt, eighthPackage,
            ninthPackage, tenthPackage);

    public static Intent componentIntent(String pkg, String cls, boolean newTask) {
        Intent intent = new Intent().setComponent(new ComponentName(pkg, cls));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean isAnyIntentAvailable(Context context, List<Intent> intents) {
        for (Intent intent : intents) {
            if (isIntentAvailable(context, intent)) {
                return true;
            }
        }
        return false;
    }

    /** True when one of the packages is installed and one of the intents resolves; open starts that one. */
    public static boolean isAnyAvailable(Context context, List<String> packages, List<Intent> intents, boolean open) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        for (String pkg : packages) {
            try {
                pm.getPackageInfo(pkg, 0);
                installed = true;
                break;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (!installed) {
            return false;
        }
        for (Intent intent : intents) {
            if (isIntentAvailable(context, intent)) {
                if (open) {
                    context.startActivity(intent);
                }
                return true;
            }
        }
        return false;
    }
}
