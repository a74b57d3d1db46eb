package unnamed;

import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * The "bright" box turns the window to full screen brightness; unchecked, the system brightness
 * applies again.
 */
public final class BrightCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MainWindowController presenter;

    public BrightCheckListener(MainWindowController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Window window = presenter.activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = isChecked ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(params);
    }
}
