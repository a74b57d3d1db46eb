package unnamed;

import android.view.View;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * The stop button of a running recording.
 */
public final class StopRecordListener implements View.OnClickListener {
    public final MainWindowController presenter;

    public StopRecordListener(MainWindowController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        this.presenter.stopRecording();
    }
}
