package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** All of permissions granted; none given is true. */
    public static boolean hasPermissions(Context ctx, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(ctx, permission)) {
                return false;
            }
        }
        return true;
    }
}
