/*
 * Main-thread task that reports a null location to its listener; LocationUpdater uses it when
 * there is no location client.
 */
package unnamed;

public final class LocationFallback extends MainThreadRunner.Task {
    public final LocationHost.LocationListener loc;

    public LocationFallback(LocationHost.LocationListener loc) {
        super();
        this.loc = loc;
    }

    @Override
    public final void execute() {
        this.loc.onLocation(null);
    }
}
