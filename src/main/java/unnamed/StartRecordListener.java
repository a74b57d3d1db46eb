package unnamed;

import android.view.View;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * The record button: runs the controller's recording gate, which checks the screen-recorder
 * licence and the permissions and then starts the recording.
 */
public final class StartRecordListener implements View.OnClickListener {
    public final MainWindowController presenter;

    public StartRecordListener(MainWindowController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        this.presenter.storageGate.run();
    }
}
