/*
 * Passes each location update from MyLocation to the window: the map fragment, the bottom preview,
 * the altitude view when there is no pressure sensor, and the title text.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import unnamed.AltitudeListener;
import unnamed.AppSignature;
import unnamed.AppUtils;
import unnamed.LocationMapFragment;

public final class LocationDisplaySink implements MyLocation.LocationSink {
    public final MainWindowController host;

    public LocationDisplaySink(MainWindowController host) {
        this.host = host;
    }

    public final void onLocationChanged(Location location, boolean tracking) {
        // updates are ignored when the signature digest does not match
        if (null != AppSignature.getInstance().signature) {
            if (AppUtils.getSignSHA1Digest(AppSignature.getInstance().getSignature(host.activity)).hashCode()
                    != -1935103107) {
                return;
            }
        }

        LocationMapFragment locationFragment = host.mapFragment;

        // The fragment's fields are set before updateLocationOverlay runs, so the overlay draws
        // from this update; a null location keeps the previous center.
        final boolean trackMode = tracking;
        locationFragment.lastLocation = location;
        locationFragment.isTrackingMode = trackMode;
        if (location != null) {
            locationFragment.center = new LatLng(
                    locationFragment.lastLocation.getLatitude(),
                    locationFragment.lastLocation.getLongitude()
            );
        }
        locationFragment.updateLocationOverlay();

        final AltitudeListener altitudeListener = host.captureHolder;
        // The bottom preview gets the location only in tracking mode; otherwise it is sent null.
        Location bottomLocation = !trackMode ? null : location;
        host.bottomPreview.updateLocation(bottomLocation);

        // This path runs only when there is no pressure sensor. A null location sets NaN, and a
        // fix without altitude leaves the last value shown.
        if (null == altitudeListener.pressureSensor) { // no pressure sensor
            if (null == location) {
                altitudeListener.view.altitude = Float.NaN;
                altitudeListener.view.postInvalidate();
            } else if (location.hasAltitude()) {
                altitudeListener.view.altitude = (float) location.getAltitude();
                altitudeListener.view.postInvalidate();
            }
        }

        // Shows the provider name in upper case, or empty text when the location or provider is
        // null. This happens only when a title view exists and clockShown is set.
        if (null != host.titleView && host.clockShown) {
            final StringBuilder title = new StringBuilder(64);
            if (null != location) {
                String provider = location.getProvider();
                if (null != provider) {
                    title.append(provider.toUpperCase());
                }
            }
            host.titleView.setText(title.toString());
        }
    }
}
