package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * Set on the controls over the camera view. When a touch on a control ends, the window goes back
 * to full screen, as a touch can bring the system bars back. The touch itself goes on to the
 * control.
 */
public final class ControlTouchListener implements View.OnTouchListener {
    public final MainWindowController presenter;

    public ControlTouchListener(MainWindowController presenter) {
        this.presenter = presenter;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && presenter.rootView != null) {
            presenter.rootView.refresh();
        }
        return false;
    }
}
