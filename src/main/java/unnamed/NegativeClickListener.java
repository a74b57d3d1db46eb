package unnamed;

import android.content.DialogInterface;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * The no button of the "no screen recorder licence" dialog: recording starts as the trial, without
 * the licence check again; ScreenRecorder stops it after 15372 ms while the licence is missing.
 */
public final class NegativeClickListener implements DialogClickListener {
    public final MainWindowController owner;

    public NegativeClickListener(MainWindowController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        this.owner.checkRecordingPermissions(false);
    }
}
