package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed Play services task. The kind tells which request failed: 1 is the fused
 * orientation request of OrientationSensor.
 */
public final class FailureListener implements OnFailureListener {
    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception ex) {
        ActivityTracker.logError("task failed " + kind, ex);
    }
}
