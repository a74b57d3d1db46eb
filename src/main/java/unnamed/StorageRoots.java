package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own folder on each storage volume (Android/data/<package>): writable without any
 * permission, and deleted when the app is uninstalled.
 */
public final class StorageRoots {
    public static List<File> getStorageRoots(Context context) {
        List<File> roots = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                // A volume that is not mounted gives null.
                if (dir != null && dir.getParentFile() != null) {
                    roots.add(dir.getParentFile());
                }
            }
        }
        return roots;
    }
}
