package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationProvider;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

/**
 * Chooses where a location view gets its fixes from: the fused provider of Play services
 * (locaton_provider 1, only when Play services are available) or Android's own gps and network
 * providers (any other value). Exactly one of updater and tracker is set.
 */
public final class LocationHost {
    /** The view that shows the fixes (MyLocation). */
    public interface LocationCallback {
    }

    /** Gets exactly one fix, or null. */
    public interface LocationListener {
        void onLocation(Location location);
    }

    /** Gets the provider behind a fix, or null when it is unknown. */
    public interface ProviderAccuracyCallback {
        void onProviderResolved(LocationProvider provider);
    }

    public interface Listener {
        void onLocationChanged(Location location);
    }

    /** Leads the fused updater's results back to this host. */
    public static final class UpdateListener implements LocationUpdater.Listener {
        public final LocationHost host;

        public UpdateListener(LocationHost host) {
            this.host = host;
        }
    }

    /** Leads the platform tracker's results back to this host. */
    public static final class HostCallback implements LocationTracker.Callback {
        public final LocationHost host;

        public HostCallback(LocationHost host) {
            this.host = host;
        }
    }

    public LocationCallback view;
    public final LocationUpdater updater;
    public final LocationTracker tracker;

    public LocationHost(Context ctx) {
        if (PrefWnd.getLocationProvider(ctx) != 0 && PlayServices.isAvailable(ctx)) {
            updater = new LocationUpdater(ctx);
            updater.listener = new UpdateListener(this);
            tracker = null;
        } else {
            updater = null;
            tracker = new LocationTracker(ctx);
            tracker.callback = new HostCallback(this);
        }
    }

    public final void setCallback(LocationCallback view) {
        this.view = view;
    }
}
