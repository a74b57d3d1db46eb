// Stand-in (stubs/): the one point where the app asks about the device's Google Play services app.
// On a phone isAvailable is GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx)
// == ConnectionResult.SUCCESS and the fused clients are LocationServices.getFusedLocationProviderClient(ctx)
// and getFusedOrientationProviderClient(ctx). This machine has no Play services app, so it answers that
// it is available and hands out clients that pass on what Android gives: LocationManagerFusedClient
// (LocationManager) and SensorOrientationClient (the rotation-vector sensor).
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.FusedOrientationProviderClient;

public final class PlayServices {
    public static boolean isAvailable(Context ctx) {
        return true;
    }

    /** {versionName, versionCode} of the installed Play services app, or null when not installed. */
    public static Object[] getVersionInfo(Context ctx) {
        try {
            final PackageInfo info = ctx.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return new Object[]{info.versionName, info.versionCode};
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context ctx) {
        return new LocationManagerFusedClient(ctx);
    }

    /** On a phone LocationServices.getFusedOrientationProviderClient(ctx); here the rotation vector sensor. */
    public static FusedOrientationProviderClient getFusedOrientationProviderClient(Context ctx) {
        return new SensorOrientationClient(ctx);
    }
}
