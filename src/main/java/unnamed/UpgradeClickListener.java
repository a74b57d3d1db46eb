package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;
import com.lorsaza.gphone.aCompassPlus.wnd.LicFullWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicListWnd;

/**
 * Click handler that opens the LicFullWnd screen. It starts it from the controller's activity, so
 * the new screen joins that activity's task.
 */
public final class UpgradeClickListener implements View.OnClickListener {
    public final MainWindowController controller;

    public UpgradeClickListener(MainWindowController mainWindowController) {
        this.controller = mainWindowController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.controller.activity;
        int initMarker = LicListWnd.INITIAL_TAG;
        activity.startActivity(new Intent(activity, LicFullWnd.class));
    }
}
