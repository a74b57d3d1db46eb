/*
 * Handles message 100 by starting or ending an animated turn of a CompassGlView toward its target
 * azimuth. If the displayed and target headings differ by at most one degree, it clears the scroll
 * state and tells the listener scrolling finished. Otherwise it restarts the view's scroll
 * runnable with a Scroller that covers the difference.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class SmoothScrollHandler extends Handler {
    public final CompassGlView owner;

    public SmoothScrollHandler(CompassGlView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every other message code is ignored.
        if (msg.what != 100) {
            return;
        }
        CompassGlView layout = owner;
        float azimuthCoerced = layout.azimuth;
        CompassGlView.Listener callback = layout.listener;
        // Takes the target from the controller's reading when a listener exists, else the view's
        // azimuth. Assumes the listener is a GlViewListener.
        float tmp_azimuth = callback != null ? ((GlViewListener) callback).mainWindow.directionView.azimuth : azimuthCoerced;
        CompassGlView.ScrollRunnable runnable = layout.scrollRunnable;
        // Both headings are truncated to whole degrees before they are compared. For example, 10.9
        // and 12.1 become 10 and 12, a difference of 2, which animates.
        int currentAzimuth = (int) layout.displayedAzimuth;
        int targetAzimuth = (int) tmp_azimuth;
        int diff = Math.abs(currentAzimuth - targetAzimuth);
        CompassGlView layout2 = runnable.outer;
        if (diff <= 1) {
            int defaultState = CompassGlView.defaultScrollState;
            // The state is reset before the listener runs, so onScrollFinished sees isScrolling
            // already false.
            layout2.scrollState = -1;
            layout2.isScrolling = false;
            CompassGlView.Listener callback2 = layout2.listener;
            if (callback2 != null) {
                callback2.onScrollFinished();
            }
        } else {
            // Animate towards the target; every started 360 degrees adds 2.5 s, capped at 10 s.
            layout2.removeCallbacks(runnable);
            float speed = 360.0f;
            // The signed difference is used as is, so going from 350 to 10 scrolls -340 degrees.
            int disM = targetAzimuth - currentAzimuth;
            int distance = (int) Math.ceil(Math.abs(disM) / speed);
            // For example, a distance of 200 takes 2500 ms and 400 takes 5000 ms. Anything over
            // 1080 reaches the 10000 ms cap.
            int duration = Math.min(distance * 2500, 10000);
            runnable.scroller.startScroll(currentAzimuth, 0, disM, 0, duration);
            layout2.scrollState = 3;
            // Posted only after the earlier removeCallbacks, so at most one copy of the runnable
            // is queued.
            layout2.post(runnable);
        }
    }
}
