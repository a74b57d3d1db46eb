/*
 * Adapts a completed last-location Task to a LocationHost.LocationListener. On success it passes
 * the result, which may itself be null. On failure it logs the error, or a placeholder exception
 * if the task has none, then passes null, so the listener is called once either way.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LastLocationListener implements OnCompleteListener<Location> {
    public final LocationHost.LocationListener loc;

    public LastLocationListener(LocationHost.LocationListener loc) {
        super();
        this.loc = loc;
    }

    @Override
    public final void onComplete(Task<Location> task) {
        if (task.isSuccessful()) {
            this.loc.onLocation(task.getResult());
        } else {
            Exception err = task.getException();
            ActivityTracker.logError("get plc last loc", err != null ? err : new Exception("get plc last loc"));
            this.loc.onLocation(null);
        }
    }
}
