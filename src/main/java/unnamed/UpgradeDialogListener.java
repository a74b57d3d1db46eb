/*
 * Dialog click handler that starts the LicFullWnd activity from the activity of the owning
 * MainWindowController.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;
import com.lorsaza.gphone.aCompassPlus.wnd.LicFullWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicListWnd;

public final class UpgradeDialogListener implements DialogInterface.OnClickListener {
    public final MainWindowController owner;

    public UpgradeDialogListener(MainWindowController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        Activity activity = this.owner.activity;
        int initial = LicListWnd.INITIAL_TAG;
        // which is not read, so every button using this listener opens the same screen. The intent
        // carries no extras.
        activity.startActivity(new Intent(activity, LicFullWnd.class));
    }
}
