package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The package manager of a context.
 */
public final class PackageAccess {
    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }
}
