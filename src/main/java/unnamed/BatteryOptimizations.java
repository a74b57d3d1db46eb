/*
 * Reports whether the platform exempts this app's package from battery optimizations, and answers
 * false whenever that cannot be found out.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public final class BatteryOptimizations {
    public static boolean isBatteryOptimizationIgnored(Context context) {
        // "power" is the name that Context.POWER_SERVICE stands for.
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager != null) {
            try {
                return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }
}
