/*
 * Tracks several location providers in parallel lists that share the same index for the same
 * provider, and keeps the latest fix from each. One active provider is chosen to drive a
 * MyLocation view through the callback's host. Each ProviderListener event is ignored unless
 * started is true. Fixes go to handleLocation, while provider and status events update the
 * available and enabled flags, and both paths call updateLocationDisplay, which reselects the
 * provider and refreshes the view. The lists are only read or set here, never grown, so whatever
 * fills them must add one entry to each list per provider, in the same order.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.lorsaza.gphone.aCompassPlus.MyLocation;

import java.util.ArrayList;

public final class LocationTracker {
    /**
     * Gate for every listener callback: while it is false, updates and provider changes are
     * dropped.
     */
    public boolean started;
    /**
     * After 60 000 ms from this time, a new fix switches its provider to throttled updates even
     * when the fix is inaccurate.
     */
    public long startTime;
    /**
     * Throttle interval in milliseconds, passed to requestLocationUpdates in setFastUpdates.
     */
    public long minTime;
    /**
     * Throttle distance in meters, widened to float when passed to requestLocationUpdates.
     */
    public long minDistance;
    /**
     * Must be a LocationHost.HostCallback; any other implementation fails the casts in
     * updateLocationDisplay and handleLocation.
     */
    public Callback callback;
    public final Context context;
    /**
     * Index of the active provider in the parallel lists, or -1 when no provider is usable. Only
     * selectBestProvider assigns it.
     */
    public int currentIndex = -1;
    /**
     * Must be set before setFastUpdates runs, because that method calls it without a null check.
     */
    public LocationManager locationManager;
    /**
     * Provider names; an index here addresses the same provider in every other list.
     */
    public final ArrayList<String> providers;
    public final ArrayList<LocationProvider> locationProviders;
    /**
     * Written by onStatusChanged. A provider is chosen only when this flag and its available flag
     * are both true.
     */
    public final ArrayList<Boolean> enabled;
    /**
     * Set to false by onProviderDisabled and to true by onProviderEnabled.
     */
    public final ArrayList<Boolean> available;
    /**
     * TRUE once a provider has been switched to throttled updates, and FALSE while it receives
     * unthrottled updates. onLocationChanged only downgrades providers whose entry is FALSE.
     */
    public final ArrayList<Boolean> requesting;
    /**
     * Latest fix for each provider, null until the first fix arrives.
     */
    public final ArrayList<Location> locations;
    public final ArrayList<ProviderListener> listeners;

    public LocationTracker(Context context) {
        this.context = context;
        this.providers = new ArrayList<>(4);
        this.locationProviders = new ArrayList<>(4);
        this.enabled = new ArrayList<>(4);
        this.available = new ArrayList<>(4);
        this.locations = new ArrayList<>(4);
        this.listeners = new ArrayList<>(4);
        this.requesting = new ArrayList<>(4);
    }

    public interface Callback {
    }

    /**
     * One instance per provider, kept in listeners at that provider's index, that forwards
     * LocationManager events to the enclosing tracker.
     */
    public final class ProviderListener implements LocationListener {
        @Override
        public final void onLocationChanged(Location location) {
            if (!LocationTracker.this.started) {
                return;
            }
            if (location != null) {
                String provider = location.getProvider();
                if (provider != null) {
                    int i = LocationTracker.this.indexOfProvider(provider);
                    // Only a provider still on unthrottled updates is considered. It drops to the
                    // throttle once a fix is under 30 m of accuracy or 60 000 ms have passed since
                    // startTime. For example, a 45 m fix 20 s in keeps it unthrottled.
                    if (i >= 0 && !LocationTracker.this.requesting.get(i)) {
                        if (location.getAccuracy() < 30.0f || System.currentTimeMillis() - LocationTracker.this.startTime > 60000) {
                            LocationTracker.this.setFastUpdates(provider, false);
                        }
                    }
                }
            }
            // Runs even for a null location; handleLocation returns at once on null.
            LocationTracker.this.handleLocation(location);
        }

        @Override
        public final void onProviderDisabled(String provider) {
            if (!LocationTracker.this.started) {
                return;
            }
            // Names that are not tracked still trigger a refresh, because the refresh sits outside
            // the index check.
            if (provider != null) {
                int i = LocationTracker.this.indexOfProvider(provider);
                if (i >= 0) {
                    LocationTracker.this.available.set(i, Boolean.FALSE);
                }
                LocationTracker.this.updateLocationDisplay();
            }
        }

        @Override
        public final void onProviderEnabled(String provider) {
            if (!LocationTracker.this.started) {
                return;
            }
            if (provider != null) {
                int i = LocationTracker.this.indexOfProvider(provider);
                if (i >= 0) {
                    LocationTracker.this.available.set(i, Boolean.TRUE);
                }
                LocationTracker.this.updateLocationDisplay();
            }
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
            if (!LocationTracker.this.started) {
                return;
            }
            if (provider == null) {
                return;
            }
            int index = LocationTracker.this.indexOfProvider(provider);
            if (index >= 0) {
                // Only an AVAILABLE status marks the provider enabled; other status codes clear it.
                LocationTracker.this.enabled.set(index, Boolean.valueOf(status == LocationProvider.AVAILABLE));
            }
            LocationTracker.this.updateLocationDisplay();
        }
    }

    /**
     * Reselects the provider first. It then either reports that no provider is usable or, only
     * when the selection or its enabled flag changed, pushes the new state to the view.
     */
    public final void updateLocationDisplay() {
        boolean selectBestProvider = selectBestProvider();
        boolean hasActiveProvider = hasActiveProvider();
        Location location = null;
        // With no usable provider, each call shows a toast, clears the view's location and text,
        // reposts fixTracker after 500 ms and notifies the view with null.
        if (!hasActiveProvider) {
            Callback callback = this.callback;
            if (callback != null) {
                LocationHost host = ((LocationHost.HostCallback) callback).host;
                // The view is touched only while the host still holds a tracker.
                if (host.tracker != null) {
                    MyLocation view = (MyLocation) host.view;
                    ToastHelper.showToast(0, view.getContext(), "No available GPS devices, or no GPS signal.");
                    view.location = null;
                    if (view.running) {
                        view.setText(" ");
                    }
                    view.postDelayed(view.fixTracker, 500L);
                    view.notifyLocation(null, false);
                }
            }
            return;
        }
        if (selectBestProvider) {
            Callback callback = this.callback;
            if (callback != null) {
                String activeProvider = getActiveProvider();
                boolean isActiveEnabled = isActiveEnabled();
                LocationHost host = ((LocationHost.HostCallback) callback).host;
                if (host.tracker != null) {
                    MyLocation view = (MyLocation) host.view;
                    if (activeProvider == null) {
                        view.location = null;
                        if (view.running) {
                            view.setText(" ");
                        }
                        view.postDelayed(view.fixTracker, 500L);
                        view.notifyLocation(null, false);
                    } else {
                        // Asks the view's updater for a location through a
                        // LocationCallbackListener built with the enabled flag. It then hands that
                        // listener the active fix of the view host's tracker, or null when that
                        // tracker has none.
                        LocationHost viewHost = view.locationManager;
                        LocationCallbackListener receiver = new LocationCallbackListener(view, isActiveEnabled);
                        LocationUpdater client = viewHost.updater;
                        if (client != null) {
                            client.requestLocation(receiver);
                        }
                        LocationTracker tracker = viewHost.tracker;
                        if (tracker != null) {
                            if (tracker.hasActiveProvider()) {
                                int index = tracker.currentIndex;
                                if (index >= 0) {
                                    location = tracker.locations.get(index);
                                }
                            }
                            receiver.onLocation(location);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores a fix under its provider and refreshes the selection. It then forwards the fix to the
     * view unless a different provider is active and enabled.
     */
    public final void handleLocation(Location location) {
        if (location == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Fix times within the last 300 000 ms, or in the future, are replaced with the current
        // time. For example, a fix stamped 2 minutes ago becomes now, while one stamped 10 minutes
        // ago keeps its time and can be judged stale by selectBestProvider.
        if (location.getTime() > currentTimeMillis - 300000) {
            location.setTime(currentTimeMillis);
        }
        String provider = location.getProvider();
        if (provider == null) {
            return;
        }
        int index = indexOfProvider(provider);
        // A fix from a provider that is not tracked is not stored, but it still triggers a refresh
        // and may still be forwarded.
        if (index >= 0) {
            this.locations.set(index, location);
        }
        updateLocationDisplay();
        String activeProvider = getActiveProvider();
        boolean fromActiveProvider;
        if (activeProvider != null) {
            // When the active provider is named "passive", fixes from every provider count as
            // coming from the active one.
            if (activeProvider.equalsIgnoreCase("passive")) {
                fromActiveProvider = true;
            } else {
                fromActiveProvider = provider.equals(activeProvider);
            }
        } else {
            fromActiveProvider = false;
        }
        // Fixes from another provider pass only when the active provider is not enabled. For
        // example, an enabled active "gps" drops a "network" fix, but once its enabled flag is
        // cleared the fix goes through with fromActiveProvider false.
        if (isActiveEnabled() && !fromActiveProvider) {
            return;
        }
        Callback callback = this.callback;
        if (callback != null) {
            LocationHost host = ((LocationHost.HostCallback) callback).host;
            if (host.tracker != null) {
                MyLocation view = (MyLocation) host.view;
                view.location = location;
                view.postDelayed(view.fixTracker, 500L);
                view.notifyLocation(location, fromActiveProvider);
            }
        }
    }

    /**
     * Linear search by exact, case-sensitive name that returns -1 when the name is absent. equals
     * is called on each stored name, so entries must not be null.
     */
    public final int indexOfProvider(String providerName) {
        int i = 0;
        for (String provider : this.providers) {
            if (provider.equals(providerName)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    // Picks the most accurate usable provider; if its fix is stale, the one with the newest fix instead.
    public final boolean selectBestProvider() {
        // Returns true when the chosen index or its enabled flag differs from before, which tells
        // updateLocationDisplay to push an update.
        int old = this.currentIndex;
        boolean oldEnabled = isActiveEnabled();
        int index = 0;
        int sel = -1;
        Location bestLocation = null;
        LocationProvider bestProvider = null;
        for (LocationProvider provider : this.locationProviders) {
            // A provider qualifies only when it is available, enabled and has a stored fix. The
            // parallel lists must be at least as long as locationProviders.
            if (this.available.get(index) && this.enabled.get(index)) {
                Location fix = this.locations.get(index);
                if (fix != null) {
                    // The lower accuracy value wins, and on a tie the earlier provider keeps its
                    // place. For example, fixes of 50 m, 12 m and 12 m select the second.
                    if (bestProvider == null || bestLocation.getAccuracy() > fix.getAccuracy()) {
                        sel = index;
                        bestProvider = provider;
                        bestLocation = fix;
                    }
                }
            }
            index++;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // If the most accurate fix is older than 120 000 ms, the qualifying provider with the
        // newest fix is chosen instead, even if it is less accurate.
        if (bestLocation != null && bestLocation.getTime() < currentTimeMillis - 120000) {
            index = 0;
            int newest = -1;
            LocationProvider newestProvider = null;
            Location newestLocation = null;
            for (LocationProvider provider : this.locationProviders) {
                if (this.available.get(index) && this.enabled.get(index)) {
                    Location fix = this.locations.get(index);
                    if (fix != null) {
                        if (newestProvider == null || newestLocation.getTime() < fix.getTime()) {
                            newest = index;
                            newestProvider = provider;
                            newestLocation = fix;
                        }
                    }
                }
                index++;
            }
            if (newest >= 0) {
                sel = newest;
            }
        }
        // sel stays -1 when nothing qualifies, which makes hasActiveProvider false.
        this.currentIndex = sel;
        if (old != sel) {
            return true;
        }
        // With the same index, a change in its enabled flag still counts. For example, keeping
        // index 1 while its flag goes from true to false returns true.
        return oldEnabled != isActiveEnabled();
    }

    // fast: continuous updates; otherwise throttled to minTime / minDistance
    public final void setFastUpdates(String provider, boolean fast) {
        // Provider names that are not tracked are ignored.
        int i = indexOfProvider(provider);
        if (i < 0) {
            return;
        }
        ProviderListener providerListener = this.listeners.get(i);
        if (fast) {
            // The unthrottled path registers with zero time and zero distance without first
            // removing the listener.
            this.requesting.set(i, Boolean.FALSE);
            this.locationManager.requestLocationUpdates(provider, 0, 0.0f, providerListener);
            return;
        }
        // The throttled path removes the listener, then registers it again with minTime and
        // minDistance.
        this.requesting.set(i, Boolean.TRUE);
        this.locationManager.removeUpdates(providerListener);
        this.locationManager.requestLocationUpdates(provider, this.minTime, this.minDistance, providerListener);
    }

    public final boolean hasActiveProvider() {
        return this.currentIndex >= 0;
    }

    /**
     * Returns the name at currentIndex, or null when no provider is active.
     */
    public final String getActiveProvider() {
        if (!hasActiveProvider()) {
            return null;
        }
        return this.providers.get(this.currentIndex);
    }

    /**
     * Returns the active provider's enabled flag, or false when none is active. Availability is
     * not checked here.
     */
    public final boolean isActiveEnabled() {
        if (!hasActiveProvider()) {
            return false;
        }
        return this.enabled.get(this.currentIndex);
    }
}
