/*
 * Refreshes the owning MainWindowController's root view each time the popup this listener is
 * attached to is dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainWindowController owner;

    public PopupDismissListener(MainWindowController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.rootView.refresh();
    }
}
