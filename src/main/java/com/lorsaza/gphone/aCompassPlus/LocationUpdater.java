/*
 * Receives location updates from LocationHost and passes each new Location to the wrapped
 * MyLocation through notifyLocation, always with the second argument true.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.annotation.SuppressLint;
import android.location.Location;

import unnamed.LocationHost;

public final class LocationUpdater implements LocationHost.Listener {
    public final MyLocation myLocation;

    public LocationUpdater(MyLocation myLocation) {
        this.myLocation = myLocation;
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void onLocationChanged(Location loc) {
        myLocation.notifyLocation(loc, true);
    }
}
