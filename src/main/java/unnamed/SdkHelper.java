package unnamed;

import android.app.ActivityManager;
import android.os.ext.SdkExtensions;

import java.util.List;

public final class SdkHelper {
    public static int getSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static List getProcessExitReasons(ActivityManager am) {
        // A null package, pid 0 and limit 0 ask for every recorded exit reason.
        return am.getHistoricalProcessExitReasons(null,
            0, 0);
    }
}
