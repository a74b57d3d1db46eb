/*
 * Turns each location fix into the LocationProvider that produced it and hands that to a
 * ProviderAccuracyCallback. The LocationManager is looked up lazily from the owning
 * LocationUpdater's context and stored on the updater, so later fixes reuse it.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;

public final class LocationListenerAdapter implements LocationHost.LocationListener {
    public final LocationHost.ProviderAccuracyCallback listener;
    public final LocationUpdater owner;

    public LocationListenerAdapter(LocationUpdater updater, LocationHost.ProviderAccuracyCallback listener) {
        this.owner = updater;
        this.listener = listener;
    }

    @Override
    public void onLocation(Location location) {
        final LocationHost.ProviderAccuracyCallback target = listener;
        // Each of these reaches the callback as null: a missing fix, a fix without a provider
        // name, no location service, or a name the manager doesn't know. The callback must
        // therefore accept null.
        if (location == null) {
            target.onProviderResolved(null);
            return;
        }
        String provider = location.getProvider();
        if (provider == null) {
            target.onProviderResolved(null);
            return;
        }

        final LocationUpdater updater = owner;
        if (updater.locationManager == null) {
            updater.locationManager = (LocationManager) updater.context.getSystemService(Context.LOCATION_SERVICE);
        }

        LocationProvider updaterProvider = null;
        if (updater.locationManager != null) {
            updaterProvider = updater.locationManager.getProvider(provider);
        }

        target.onProviderResolved(updaterProvider);
    }
}
