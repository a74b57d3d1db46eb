/*
 * Picture-in-picture checks for API 26 and above. One scans a package's activities for a flag bit,
 * and the other asks AppOpsManager whether this app's "android:picture_in_picture" op is allowed.
 * Both return false below API 26.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PipSupport {
    public static boolean hasFlaggedActivity(Context context, String str) {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                // An unknown package name throws NameNotFoundException, which is caught below and
                // gives false.
                ActivityInfo[] activityInfoArr = PackageHelper.getPackageManager(context).getPackageInfo(str, 1).activities;
                if (activityInfoArr != null) {
                    for (ActivityInfo activityInfo : activityInfoArr) {
                        // Only enabled activities with bit 4194304 set count, and the first one
                        // found returns true.
                        if (activityInfo.enabled && (activityInfo.flags & 4194304) != 0) {
                            return true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return false;
    }

    public static boolean isPipAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            int myUid = android.os.Process.myUid();
            String packageName = context.getPackageName();
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            if (appOpsManager != null) {
                try {
                    // Only a result of 0 gives true. A missing service or a thrown exception falls
                    // through to false.
                    if (appOpsManager.checkOpNoThrow("android:picture_in_picture", myUid, packageName) == 0) {
                        return true;
                    }
                } catch (Exception unused) {
                }
            }
        }
        return false;
    }
}
