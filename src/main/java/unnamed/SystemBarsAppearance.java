/*
 * Thin wrappers over WindowInsetsController.setSystemBarsAppearance, each setting or clearing one
 * appearance bit, plus a query for the SDK extension version at level 30.
 */
package unnamed;

import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

public final class SystemBarsAppearance {
    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        // An appearance of 0 with mask 16 clears bit 16; passing the bit as both value and mask,
        // as the setters do, sets it.
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static int getAndroidRExtensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // Same pattern with bit 8: a value of 0 clears it, and a value of 8 under mask 8 sets it.
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }
}
