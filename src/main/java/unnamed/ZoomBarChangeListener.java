package unnamed;

import android.widget.SeekBar;

/**
 * Shows the ratio of the new zoom step, hands the step to the popup's zoom listener, and moves the
 * auto-hide 5000 ms past the latest change.
 */
public final class ZoomBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final ZoomBarPopup popup;

    public ZoomBarChangeListener(ZoomBarPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        popup.updateZoomRatio(progress);
        // The initial setProgress in the popup's constructor is not a user change.
        if (fromUser && popup.zoomListener != null) {
            popup.zoomListener.onZoomChanged(progress);
        }
        if (popup.handler != null) {
            popup.handler.removeMessages(100);
            popup.handler.sendEmptyMessageDelayed(100, 5000);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
