package unnamed;

import android.os.StatFs;

/**
 * Sizes of a file system, for the bug report.
 */
public final class StatFsUtils {
    public static long getTotalBytes(StatFs stat) {
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
