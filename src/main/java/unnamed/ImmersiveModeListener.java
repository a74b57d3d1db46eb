/*
 * Watches system UI visibility for an ArRootView. Whenever the navigation bar shows, it queues
 * message 100 on the view's handler for two seconds later.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.aCompassPlus.util.ArRootView;

public final class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    public final ArRootView rootView;

    public ImmersiveModeListener(ArRootView owner) {
        this.rootView = owner;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Navigation bar became visible: re-schedule hiding it
        if ((visibility & 2) == 0) {
            ArRootView arRootView = this.rootView;
            // Removing any pending message 100 first keeps only one queued, so the delay restarts
            // from the latest change.
            arRootView.handler.removeMessages(100);
            arRootView.handler.sendEmptyMessageDelayed(100, 2000);
        }
    }
}
