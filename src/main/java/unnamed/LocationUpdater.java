/*
 * Holds the fused location client and turns its results into updates on a MyLocation view. The
 * client is fetched once in the constructor; if that throws, it stays null, and requestLocation
 * then posts a task that answers null instead of asking for the last known location. Continuous
 * results arrive in onLocationResult, which takes the newest location and pushes it to the host's
 * view only while the host still has an updater.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lorsaza.gphone.aCompassPlus.MyLocation;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationUpdater extends LocationCallback {
    public long lastFixTime;
    public LocationRequest locationRequest;
    public LocationManager locationManager;
    public final Context context;
    public Listener listener;
    public final FusedLocationProviderClient client;
    public long requestStartTime;
    public long minDistance, minTime; // update distance (m) and time (ms) set by the main window

    public LocationUpdater(Context context) {
        this.context = context;
        FusedLocationProviderClient tmpClient;
        try {
            tmpClient = PlayServices.getFusedLocationProviderClient(context);
        } catch (Throwable t) {
            ActivityTracker.logError("get plc client", t);
            tmpClient = null;
        }
        this.client = tmpClient;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        Location loc = null;
        if (result != null) {
            // Only the last entry of the batch is used; an empty batch or a null result changes
            // nothing.
            List list = result.getLocations();
            int size = list.size();
            if (size != 0) {
                // 取最新的定位结果
                loc = (Location) list.get(size - 1);
            }
        }
        if (loc != null) {
            Listener current = listener;
            if (current != null) {
                // The listener must be a LocationHost.UpdateListener and the host view a
                // MyLocation, otherwise these casts throw.
                LocationHost host = ((LocationHost.UpdateListener) current).host;
                if (host.updater != null) {
                    MyLocation myLoc = (MyLocation) host.view;
                    myLoc.location = loc;
                    myLoc.postDelayed(myLoc.fixTracker, 500L);
                    // Unlike LocationCallbackListener, this path never passes a null location and
                    // always forces the update.
                    myLoc.notifyLocation(loc, true);
                }
            }
        }
    }

    public final void requestLocation(LocationHost.LocationListener location) {
        FusedLocationProviderClient current = client;
        if (current != null) {
            current.getLastLocation().addOnCompleteListener(new LastLocationListener(location));
        } else {
            // 没有定位服务客户端时，直接回报空位置
            LocationFallback task = new LocationFallback(location);
            MainThreadRunner.runDelayed(task, 0L);
        }
    }

    public interface Listener {
    }
}
