/*
 * Refreshes a MyLocation's address text: with no location and running set, it shows a single
 * space; with a location, it starts AddressLookupTask and ignores any exception from starting it.
 */
package unnamed;

import com.lorsaza.gphone.aCompassPlus.MyLocation;

public final class LocationRefresher implements Runnable {
    public final MyLocation location;

    public LocationRefresher(MyLocation location) {
        this.location = location;
    }

    @Override
    public void run() {
        if (location.location == null) {
            if (location.running) {
                location.setText(" ");
            }
        } else {
            try {
                new MyLocation.AddressLookupTask(location).execute();
            } catch (Throwable ignore) {
            }
        }
    }
}
