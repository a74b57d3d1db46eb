package unnamed;

import android.os.Environment;
import android.text.TextUtils;

/**
 * The device's storage mounts as the system publishes them: the mount table, the primary external
 * storage and the secondary (removable) ones named in SECONDARY_STORAGE.
 */
public final class StorageMounts {
    public static final String MOUNTS_FILE = "/proc/mounts";
    /** The mount line of the secure app container (asec) area looked for in the table. */
    public static final String DEVICE_PREFIX = "/dev/block/vold/";
    public static final String MOUNT_PREFIX = "/mnt/asec";
    public static final String FS_TYPE = "/mnt/secure/asec";
    public static final String PRIMARY_VOLUME = DEVICE_PREFIX + "179:1 " + FS_TYPE + " vfat";

    public static String[] secondaryPaths;

    /** Reads the secondary storage list once. */
    public static synchronized void load() {
        if (secondaryPaths == null) {
            String env = System.getenv("SECONDARY_STORAGE");
            secondaryPaths = TextUtils.isEmpty(env) ? new String[0] : env.split(":");
        }
    }

    /** The secondary storage paths, or null when the system names none. */
    public static String[] getSecondaryPaths() {
        load();
        return secondaryPaths.length == 0 ? null : secondaryPaths.clone();
    }

    /** The first secondary storage when secondary is set, else the primary external storage; null when there is none. */
    public static String getExternalPath(boolean secondary) {
        if (secondary) {
            String[] paths = getSecondaryPaths();
            return paths == null ? null : paths[0];
        }
        String env = System.getenv("EXTERNAL_STORAGE");
        if (!TextUtils.isEmpty(env)) {
            return env;
        }
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
