/*
 * Passes one location result to a MyLocation view. It stores the location on the view and blanks
 * the view's text when the location is null while the view is running. It then schedules the
 * view's fixTracker after 500 ms and forwards the location with the forceUpdate flag fixed at
 * construction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.location.Location;

import com.lorsaza.gphone.aCompassPlus.MyLocation;

public final class LocationCallbackListener implements LocationHost.LocationListener {
  public final MyLocation loc;
  public final boolean forceUpdate;
  
  public LocationCallbackListener(MyLocation loc, boolean forceUpdate) {
    super();
    this.loc = loc;
    this.forceUpdate = forceUpdate;
  }
  
  @Override
  @SuppressLint("MissingPermission")
  public final void onLocation(Location location) {
    this.loc.location = location;
    if (null == location && this.loc.running) {
      this.loc.setText(" ");
    }
    this.loc.postDelayed(this.loc.fixTracker, 500L);
    this.loc.notifyLocation(location, this.forceUpdate);
  }
}
