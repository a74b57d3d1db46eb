package unnamed;

import android.location.Location;

import com.lorsaza.gphone.aCompassPlus.MyLocation;

/**
 * Hands the fused provider's last known fix to the view of the updater's host, the way a fresh
 * update is handed on. A null fix while running blanks the text.
 */
public final class LocationRequestCallback implements LocationHost.LocationListener {
    public final LocationUpdater updater;

    public LocationRequestCallback(LocationUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onLocation(Location location) {
        final LocationUpdater.Listener listener = updater.listener;
        if (listener == null) {
            return;
        }
        final LocationHost host = ((LocationHost.UpdateListener) listener).host;
        if (host.updater != null) {
            new LocationCallbackListener((MyLocation) host.view, true).onLocation(location);
        }
    }
}
