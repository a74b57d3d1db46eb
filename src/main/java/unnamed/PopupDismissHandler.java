/*
 * Forwards a PopupWindow's dismissal to the stored ArRootView by calling its onPopupDismissed.
 */
package unnamed;

import android.widget.PopupWindow;

import com.lorsaza.gphone.aCompassPlus.util.ArRootView;

public final class PopupDismissHandler implements PopupWindow.OnDismissListener {
    public final ArRootView rootView;

    public PopupDismissHandler(ArRootView arRootView) {
        this.rootView = arRootView;
    }

    @Override
    public final void onDismiss () {
        rootView.onPopupDismissed();
    }
}
