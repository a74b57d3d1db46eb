package unnamed;

import android.view.View;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * The screenshot button: runs the controller's screenshot gate, which checks the licence and the
 * permissions and then takes the screenshot.
 */
public final class ScreenshotClickListener implements View.OnClickListener {
    public final MainWindowController presenter;

    public ScreenshotClickListener(MainWindowController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        this.presenter.licenseGate.run();
    }
}
