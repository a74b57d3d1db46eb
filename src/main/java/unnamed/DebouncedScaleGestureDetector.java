/*
 * Scale detector whose onTouchEvent also reports events as handled for 300 ms after the last event
 * seen while a scale was in progress.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class DebouncedScaleGestureDetector extends ScaleGestureDetector {
    public long lastScaleTime;

    public DebouncedScaleGestureDetector(Context context, ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener) {
        super(context, onScaleGestureListener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        long eventTime = motionEvent.getEventTime();
        if (isInProgress()) {
            this.lastScaleTime = motionEvent.getEventTime();
        }
        super.onTouchEvent(motionEvent);
        // True while scaling or when under 300 ms have passed since the last scaling event; for
        // example, a scale event at 1000 ms then an event at 1250 gives true, and one at 1300
        // gives false.
        return isInProgress() || ((eventTime - this.lastScaleTime) > 300 ? 1 : ((eventTime - this.lastScaleTime) == 300 ? 0 : -1)) < 0;
    }
}
