package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lorsaza.gphone.aCompassPlus.MyLocation;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.List;

/**
 * Receives fused location updates and answers one-shot last-location requests. client stays null
 * if the location client could not be built; every request then reports a null location.
 */
public final class LocationUpdater extends LocationCallback {
    public long lastFixTime;
    public LocationRequest locationRequest;
    public LocationManager locationManager;
    public final Context context;
    public Listener listener;
    public final zzbi client;
    public long requestStartTime;
    public long minDistance, minTime; // update distance (m) and time (ms) set by the main window

    public LocationUpdater(Context context) {
        this.context = context;
        zzbi tmpClient;
        try {
            int i = LocationServices.鼉;
            Api.ApiOptions.NoOptions options = Api.ApiOptions.NO_OPTIONS;
            GoogleApi.Settings settings = GoogleApi.Settings.DEFAULT_SETTINGS;
            Api api = zzbi.躖;
            tmpClient = new zzbi(context, api, options, settings);
        } catch (Throwable t) {
            // Any failure while building the client is logged and leaves client null instead of
            // failing construction.
            ActivityTracker.logError("get plc client", t);
            tmpClient = null;
        }
        this.client = tmpClient;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        Location loc = null;
        if (result != null) {
            List list = result.驓;
            // An empty result list delivers nothing.
            int size = list.size();
            if (size != 0) {
                // 取最新的定位结果
                loc = (Location) list.get(size - 1);
            }
        }
        if (loc != null) {
            Listener current = listener;
            if (current != null) {
                // The listener must be a LocationHost.UpdateListener; any other implementation
                // throws ClassCastException here.
                LocationHost host = ((LocationHost.UpdateListener) current).this$0;
                // Once the host's updater is null, later results are dropped.
                if (host.updater != null) {
                    MyLocation myLoc = (MyLocation) host.locationView;
                    myLoc.currentLocation = loc;
                    // The fix is stored before fixTracker is queued 500 ms later and before
                    // listeners are notified.
                    myLoc.postDelayed(myLoc.fixTracker, 500L);
                    myLoc.notifyLocation(loc, true);
                }
            }
        }
    }

    /**
     * The listener gets exactly one callback, either the last known location or null.
     */
    public final void requestLocation(LocationHost.LocationListener location) {
        zzbi current = client;
        if (current != null) {
            current.瓗().addOnCompleteListener(new LastLocationListener(location));
        } else {
            // 没有定位服务客户端时，直接回报空位置
            LocationFallback task = new LocationFallback(location);
            DispatchScope scope = CoroutineDispatchers.ioDispatcher;
            DelayedTaskBlock block = new DelayedTaskBlock(0L, task, null);
            // The null report runs as a task with zero delay.
            AppUtils.startTask(CoroutineDispatchers.ioDispatcher, CoroutineDispatchers.defaultDispatcher, block, 2);
        }
    }

    @Override
    public final void 鼉() {}

    public interface Listener {
    }
}
