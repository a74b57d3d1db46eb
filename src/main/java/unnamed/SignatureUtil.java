package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

/**
 * Reads the app's own package: its signing certificate and the permissions its manifest asks for.
 * Every method gives null when the package manager cannot answer.
 */
public final class SignatureUtil {

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The first certificate the app is signed with.
     */
    public static Signature getSignature(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                signatures = info == null ? null : info.getApkContentsSigners();
            } else {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            return signatures == null || signatures.length == 0 ? null : signatures[0];
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The permissions named in the manifest's uses-permission elements.
     */
    public static String[] getRequestedPermissions(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Throwable e) {
            return null;
        }
    }

    public static String[] getDeclaredPermissions(Context context) {
        return getRequestedPermissions(context);
    }
}
