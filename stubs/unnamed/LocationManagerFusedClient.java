// Stand-in (stubs/): the fused location provider of the Play services app, which this machine lacks.
// It passes on what Android's LocationManager gives: the newest last known fix of the gps and network
// providers, and their updates at the request's interval and distance. Members the app does not call
// answer with a failed task.
package unnamed;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.DeviceOrientationListener;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

@SuppressLint("MissingPermission")
public final class LocationManagerFusedClient implements FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    public LocationManagerFusedClient(Context ctx) {
        manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    final Location loc = manager.getLastKnownLocation(provider);
                    if (loc != null && (newest == null || loc.getTime() > newest.getTime())) {
                        newest = loc;
                    }
                }
            }
            return Tasks.forResult(newest);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        final LocationListener listener = location ->
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        try {
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, request.getIntervalMillis(),
                            request.getMinUpdateDistanceMeters(), listener, looper);
                }
            }
        } catch (RuntimeException e) {
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        final LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private static <T> Task<T> notHere() {
        return Tasks.forException(new UnsupportedOperationException("not in this stand-in"));
    }

    @Override public ApiKey<Api.ApiOptions.NoOptions> getApiKey() { throw new UnsupportedOperationException("not in this stand-in"); }
    @Override public Task<Location> getLastLocation(LastLocationRequest request) { return getLastLocation(); }
    @Override public Task<Location> getCurrentLocation(int priority, CancellationToken token) { return notHere(); }
    @Override public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) { return notHere(); }
    @Override public Task<LocationAvailability> getLocationAvailability() { return notHere(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest r, Executor e, com.google.android.gms.location.LocationListener l) { return notHere(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest r, com.google.android.gms.location.LocationListener l, Looper looper) { return notHere(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest r, Executor e, LocationCallback c) { return notHere(); }
    @Override public Task<Void> requestLocationUpdates(LocationRequest r, PendingIntent p) { return notHere(); }
    @Override public Task<Void> removeLocationUpdates(com.google.android.gms.location.LocationListener l) { return notHere(); }
    @Override public Task<Void> removeLocationUpdates(PendingIntent p) { return notHere(); }
    @Override public Task<Void> flushLocations() { return notHere(); }
    @Override public Task<Void> setMockMode(boolean mock) { return notHere(); }
    @Override public Task<Void> setMockLocation(Location location) { return notHere(); }
    @Override public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest r, Executor e, DeviceOrientationListener l) { return notHere(); }
    @Override public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest r, DeviceOrientationListener l, Looper looper) { return notHere(); }
    @Override public Task<Void> removeDeviceOrientationUpdates(DeviceOrientationListener l) { return notHere(); }
}
