package unnamed;

import android.content.DialogInterface;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * The no button of the "no screen recorder licence" dialog: nothing is started, and the record
 * buttons show the idle state again.
 */
public final class NegativeClickListener implements DialogClickListener {
    public final MainWindowController owner;

    public NegativeClickListener(MainWindowController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        this.owner.updateRecordButtons();
    }
}
