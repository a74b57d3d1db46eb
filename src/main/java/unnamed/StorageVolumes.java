package unnamed;

import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * The system's storage volumes (StorageManager's hidden volume list), read by reflection. The
 * methods found are kept for the bug report's later calls.
 */
public final class StorageVolumes {
    public static Method getVolumesMethod;
    public static Method getDisksMethod;
    public static Method getBestVolumeDescriptionMethod;

    /** An empty list when the system does not give the volumes. */
    @SuppressWarnings("unchecked")
    public static List<VolumeInfo> getVolumes(StorageManager storageManager) {
        try {
            if (getVolumesMethod == null) {
                HiddenApiAccess.exemptHiddenApis();
                getVolumesMethod = StorageManager.class.getDeclaredMethod("getVolumes");
            }
            List<VolumeInfo> volumes = (List<VolumeInfo>) getVolumesMethod.invoke(storageManager);
            if (volumes != null) {
                return volumes;
            }
        } catch (Throwable ignored) {
        }
        return Collections.emptyList();
    }
}
