/*
 * A text view that shows the current fix as one line of text: a geocoded street address when one
 * can be fetched, the coordinates in one of three formats, and the fix accuracy in metric or
 * imperial units. formatLocationText builds that line, and AddressLookupTask runs it off the main
 * thread, writing the result back only while running is set. The address, the fix it came from and
 * the time it was fetched are cached in fields that both of them share. getDeclination2 caches the
 * magnetic declination the same way. stopTracking unregisters from whichever location source
 * LocationHost holds.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.GeomagneticField;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.lorsaza.gphone.aCompassPlus.util.OutlineTextView;
import com.lorsaza.gphone.aCompassPlus.wnd.RuntimePermissionsWnd;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.LocationHost;
import unnamed.LocationListenerAdapter;
import unnamed.LocationRefresher;
import unnamed.LocationTracker;
import unnamed.LocationUpdater;

public final class MyLocation extends OutlineTextView implements LocationHost.LocationCallback {
    public interface LocationSink {
    }

    public static final int MODE_DEFAULT = 0;

    /**
     * Unit suffixes are read from resources once and appended directly after the numbers in the
     * accuracy text.
     */
    public final String unitKm;
    public final String unitM;
    public final String unitMi;
    public final String unitFt;

    /**
     * Gates AddressLookupTask.onPostExecute: a result that arrives while this is false is dropped.
     * stopTracking returns early when it is already false and clears it otherwise.
     */
    public boolean running;
    public final Geocoder geocoder;
    public final LocationHost locationManager;
    /**
     * Last geocoded address, reused until it is 60 s old or the fix is 500 m or more from
     * addressLocation; it is also the fallback when the geocoder throws.
     */
    public String addressText;
    public long addressTimeMillis;
    public LocationSink listener;
    /**
     * formatLocationText dereferences this without a null check, so it must be set before that
     * method runs.
     */
    public Location location;
    public Location addressLocation;

    public final LocationRefresher fixTracker;
    /**
     * Position at which declination was last computed, compared with a 0.001 degree tolerance in
     * getDeclination2.
     */
    public float cachedLatitude;
    public float cachedLongitude;
    /**
     * 0 selects metric accuracy text; any other value selects imperial.
     */
    public int distanceUnit;
    /**
     * 2 gives degrees, minutes and seconds, 1 gives degrees and decimal minutes, and any other
     * value gives decimal degrees.
     */
    public int coordFormat;
    public boolean showCoords;
    /**
     * NaN means nothing is cached yet, so the first getDeclination2 call with a fix always
     * computes a value.
     */
    public float declination = Float.NaN;

    public MyLocation(Context ctx, AttributeSet attrs) {
        super(ctx, attrs, 0);
        final Resources res = ctx.getResources();
        unitKm = res.getString(R.string.unit_km);
        unitM = res.getString(R.string.unit_m);
        unitMi = res.getString(R.string.unit_mi);
        unitFt = res.getString(R.string.unit_ft);
        distanceUnit = MODE_DEFAULT;
        coordFormat = MODE_DEFAULT;
        showCoords = true;

        running = false;
        geocoder = new Geocoder(ctx);
        fixTracker = new LocationRefresher(this);
        locationManager = new LocationHost(ctx);
        // Registers this view as the callback through which LocationHost reports to it.
        locationManager.setCallback(this);
    }

    /**
     * Runs the blocking geocoder lookup off the main thread. The view is held only weakly, so it
     * can be collected while a lookup is pending; the task then yields null and leaves the text
     * alone.
     */
    public static final class AddressLookupTask extends AsyncTask<Void,Void,String> {
        public final WeakReference<MyLocation> locationRef;

        public AddressLookupTask(MyLocation mlt) {
            this.locationRef = new WeakReference<>(mlt);
        }

        @Override
        public final String doInBackground(Void... params) {
            final MyLocation mlt = locationRef.get();
            if (mlt != null) {
                // Any failure, including an unset location, ends in null instead of escaping the
                // background thread.
                try {
                    return formatLocationText(mlt);
                } catch (Throwable ignore) {
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String output) {
            final MyLocation mlt = locationRef.get();
            if (mlt != null && mlt.running) {
                // A single space, not an empty string, is shown when no text could be built.
                mlt.setText(output != null ? output : " ");
            }
        }
    }

    /**
     * Builds the address, then the coordinates in parentheses, then the accuracy. Example with
     * metric units, coordinates shown and 12 m accuracy: the address text, then the two formatted
     * coordinates in parentheses, then ±12 and unitM. It updates the address cache as a side
     * effect.
     */
    public static String formatLocationText(MyLocation mlt) {
        final StringBuilder sb = new StringBuilder(256);
        final double latitude = mlt.location.getLatitude();
        final double longitude = mlt.location.getLongitude();
        final long now = System.currentTimeMillis();
        String text = null;
        // A new lookup runs when there is no cached address, the cache is 60 s old or more, or the
        // fix is 500 m or more from where the cached address was taken. The negated comparison
        // also forces a lookup when distanceTo yields NaN. Example: an address cached 30 s ago
        // from a point 400 m away is reused.
        if (mlt.addressLocation == null || now - mlt.addressTimeMillis >= 60000
                || !(mlt.addressLocation.distanceTo(mlt.location) < 500.0f)) {
            try {
                final List<Address> addresses = mlt.geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    final Address addr = addresses.get(0);
                    // A value of -1 means the address has no lines, which leaves text null.
                    final int lastLineIndex = addr.getMaxAddressLineIndex();
                    if (lastLineIndex >= 0) {
                        sb.setLength(0);
                        for (int i=0; i<lastLineIndex; ++i) {
                            sb.append(addr.getAddressLine(i)).append(", ");
                        }
                        sb.append(addr.getAddressLine(lastLineIndex));
                        text = sb.toString();
                    }
                }
                // Only a successful lookup replaces the cache, so an empty result keeps the old
                // time and position, and the next call tries again.
                if (text != null) {
                    mlt.addressText = text;
                    mlt.addressLocation = mlt.location;
                    mlt.addressTimeMillis = now;
                }
            } catch (Exception ignore) {
                // fallback
                text = mlt.addressText;
            }
        } else {
            text = mlt.addressText;
        }

        String coordText = "";
        if (mlt.showCoords) {
            sb.setLength(0);
            sb.append(mlt.formatCoordinate(latitude)).append(", ").append(mlt.formatCoordinate(longitude));
            coordText = sb.toString();
        }

        // With no address the line is just the coordinates, which is an empty string when
        // showCoords is off.
        if (text == null) {
            text = coordText;
        } else {
            if (mlt.showCoords) {
                sb.setLength(0);
                sb.append(text).append(" (").append(coordText).append(')');
                text = sb.toString();
            }
        }

        if (mlt.location.hasAccuracy()) {
            final Locale locale = Locale.getDefault();
            final float meters = mlt.location.getAccuracy();
            final String accStr;
            // Example in metric: 850 m gives ±850 plus unitM, and 1500 m gives ±1.5 plus unitKm.
            if (mlt.distanceUnit == 0) {
                if (meters < 1000) {
                    accStr = String.format(locale, "\u00B1%.0f%s", meters, mlt.unitM);
                } else {
                    accStr = String.format(locale, "\u00B1%.1f%s", meters / 1000.0f, mlt.unitKm);
                }
            } else {
                // Example in imperial: 100 m is 328.084 ft, shown as ±328 plus unitFt; 2000 m is
                // about 6562 ft, shown as ±1.2 plus unitMi.
                final float feet = 3.28084f * meters;
                if (feet < 5280) {
                    accStr = String.format(locale, "\u00B1%.0f%s", feet, mlt.unitFt);
                } else {
                    accStr = String.format(locale, "\u00B1%.1f%s", feet / 5280.0f, mlt.unitMi);
                }
            }
            sb.setLength(0);
            // The accuracy is appended with no separator.
            text = sb.append(text).append(accStr).toString();
        }
        return text;
    }

    /**
     * Returns 0 without a fix. Otherwise it recomputes from GeomagneticField at the current time
     * only when nothing is cached or latitude or longitude has moved 0.001 degree or more; a
     * change in altitude alone reuses the cached value.
     */
    public final float getDeclination2() {
        if (location == null) {
            return 0.0f;
        }

        // A fix without altitude is treated as being at 0.
        final float altitude = location.hasAltitude() ? (float) location.getAltitude() : 0.0f;
        final float latitude = (float) location.getLatitude();
        final float longitude = (float) location.getLongitude();
        final boolean unchanged = !Float.isNaN(declination) &&
                Math.abs(latitude - cachedLatitude) < 0.001 &&
                Math.abs(longitude - cachedLongitude) < 0.001;
        if (!unchanged) {
            cachedLatitude = latitude;
            cachedLongitude = longitude;
            declination = new GeomagneticField(latitude, longitude, altitude,
                    System.currentTimeMillis()).getDeclination();
        }
        return declination;
    }

    /**
     * Does nothing without a listener. A fix passed without accurate is forwarded as not accurate;
     * with accurate, the flag becomes true only if the resolved provider reports fine accuracy.
     */
    public final void notifyLocation(final Location location, boolean accurate) {
        final LocationSink listener = this.listener;
        if (listener == null) {
            return;
        }
        if (accurate) {
            final LocationHost.ProviderAccuracyCallback callback = new LocationHost.ProviderAccuracyCallback() {
                @Override
                public final void onProviderResolved(LocationProvider provider) {
                    boolean accurate = false;
                    if (provider != null) {
                        if (provider.getAccuracy() == Criteria.ACCURACY_FINE) {
                            accurate = true;
                        }
                    }
                    ((LocationDisplaySink) MyLocation.this.listener).onLocationChanged(location, accurate);
                }
            };
            final LocationUpdater updater = locationManager.updater;
            if (updater != null) {
                // Without location permission the provider is not queried, and the fix is reported
                // as not accurate at once.
                if (!RuntimePermissionsWnd.hasLocationPermission(updater.context)) {
                    callback.onProviderResolved(null);
                } else {
                    updater.requestLocation(new LocationListenerAdapter(updater, callback));
                }
            }
            final LocationTracker tracker = locationManager.tracker;
            if (tracker != null) {
                // Uses the tracker's active provider, or null when none is active, which reports
                // the fix as not accurate.
                callback.onProviderResolved(tracker.hasActiveProvider()
                        ? tracker.locationProviders.get(tracker.currentIndex) : null);
            }
        } else {
            ((LocationDisplaySink) listener).onLocationChanged(location, false);
        }
    }

    /**
     * Does nothing unless running. The fused-client path and the platform-provider path are
     * alternatives: when an updater exists, the tracker is not touched.
     */
    public final void stopTracking() {
        if (!running) {
            return;
        }
        // unregister either from the fused client or from every platform provider
        final LocationUpdater updater = locationManager.updater;
        if (updater != null) {
            final FusedLocationProviderClient client = updater.client;
            if (client != null) {
                try {
                    // The updater is the object passed as the callback to remove; any failure is
                    // ignored, so running is still cleared.
                    client.removeLocationUpdates(updater);
                } catch (Throwable ignore) {
                }
            }
        } else {
            final LocationTracker tracker = locationManager.tracker;
            if (tracker != null) {
                final boolean listening = tracker.started;
                final ArrayList<LocationTracker.ProviderListener> listeners = tracker.listeners;
                if (listening) {
                    tracker.started = false;
                    for (LocationTracker.ProviderListener providerListener : listeners) {
                        if (providerListener != null) {
                            tracker.locationManager.removeUpdates(providerListener);
                        }
                    }
                }
                // All per-provider lists and the listeners are emptied and currentIndex is reset
                // to -1, whether or not the tracker was started.
                tracker.locations.clear();
                tracker.locationProviders.clear();
                tracker.providers.clear();
                tracker.requesting.clear();
                tracker.enabled.clear();
                tracker.available.clear();
                listeners.clear();
                tracker.currentIndex = -1;
            }
        }
        running = false;
    }

    /**
     * Values outside -180 to 180 return NV. The sign is split off first, so the whole parts come
     * from the absolute value. Example: -33.5 in format 2 gives -33°30'0.0", and 12.25 in format 1
     * gives 12°15.000'.
     */
    public final String formatCoordinate(double ord) {
        if (ord < -180 || ord > 180) {
            return "NV";    // meaning for Latitude and Longitude fields
        }
        final String minus;
        if (ord < 0) {
            ord = -ord;
            minus = "-";
        } else {
            minus = "";
        }
        final Locale loc = Locale.getDefault();
        if (coordFormat == 2) {
            // Casting to int truncates to whole degrees; the fraction times 60 gives minutes, and
            // the fraction of that times 60 gives seconds.
            final float h = (int) ord;
            final float minutes = (float) ((ord - h) * 60.0);
            final float m = (int) minutes;
            return String.format(loc, "%s%d\u00B0%d\'%2.1f\"", minus, (int) h, (int) m, (minutes - m) * 60.0f);
        }
        if (coordFormat == 1) {
            final float i = (int) ord;
            final float f = (float) ((ord - i) * 60.0);
            return String.format(loc, "%s%d\u00B0%2.3f\'", minus, (int) i, f);
        }
        return String.format(loc, "%s%.6f\u00B0", minus, ord);
    }
}
