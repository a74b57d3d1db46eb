/*
 * Asks the given cutout for its bottom safe inset; nothing is returned.
 */
package unnamed;

import android.view.DisplayCutout;

public final class DisplayCutoutHelper {
    public static void readSafeInsetBottom(DisplayCutout cutout) {
        cutout.getSafeInsetBottom();
    }
}
