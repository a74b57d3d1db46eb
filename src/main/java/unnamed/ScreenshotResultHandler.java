package unnamed;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.screenshot.ShareScreenshotWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

/**
 * Gets the result of the broadcast screenshot (ScreenshotReceiver): a failure is told to the
 * user, a saved picture is notified and shared as the capturer's are.
 */
public final class ScreenshotResultHandler implements ScreenshotHelper.Listener {
    public final MainWindowController controller;

    public ScreenshotResultHandler(MainWindowController controller) {
        this.controller = controller;
    }

    public final void onScreenshotSaved(DocFile file, boolean saved) {
        blBaseGgFrgWnd wnd = this.controller.activity;
        if (!saved) {
            ToastHelper.showToast(1, wnd, wnd.getString(R.string.bl_error));
            return;
        }
        if (PrefWnd.isScreenshotNoty(wnd)) {
            ScreenCaptureNotifications.notifyCapture(wnd, file.getUri(wnd), null, false);
        }
        if (PrefWnd.isShowShareWnd(wnd)) {
            ShareScreenshotWnd.launch(wnd, file);
        }
    }
}
