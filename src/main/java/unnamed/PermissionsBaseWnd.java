package unnamed;

import android.os.Build;

import com.lorsaza.gphone.base.gab.PermissionMgr.ManageAppPermissionsWnd;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's permission window: the grant list of ManageAppPermissionsWnd over the permissions
 * registered in PermissionRegistry, with their labels.
 */
public abstract class PermissionsBaseWnd extends ManageAppPermissionsWnd {
    public static final List<PermissionEntry> PERMISSION_ENTRIES = new ArrayList<>();

    public static final class PermissionEntry {
        public final String permission;
        public final CharSequence label;
        /** SDK range the permission is asked on; 0 means no bound. */
        public final int minSdk;
        public final int maxSdk;
        public final int order;

        public PermissionEntry(String permission, CharSequence label, int minSdk, int maxSdk, int order) {
            this.permission = permission;
            this.label = label;
            this.minSdk = minSdk;
            this.maxSdk = maxSdk;
            this.order = order;
        }

        public final boolean appliesToThisDevice() {
            return Build.VERSION.SDK_INT >= minSdk && (maxSdk == 0 || Build.VERSION.SDK_INT <= maxSdk);
        }
    }

    public static final class PermissionRegistry {
        private PermissionRegistry() {
        }

        public static void register(String permission, CharSequence label, int minSdk, int maxSdk, int order) {
            synchronized (PERMISSION_ENTRIES) {
                PERMISSION_ENTRIES.add(new PermissionEntry(permission, label, minSdk, maxSdk, order));
            }
        }
    }
}
