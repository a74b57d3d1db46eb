package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;
import com.lorsaza.gphone.aCompassPlus.wnd.LicScrWnd;

/**
 * The yes button of the "no screen recorder licence" dialog: opens the screen recorder licence
 * screen from the controller's activity.
 */
public final class ScreenLicenseClickListener implements DialogInterface.OnClickListener {
    public final MainWindowController owner;

    public ScreenLicenseClickListener(MainWindowController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        Activity activity = this.owner.activity;
        activity.startActivity(new Intent(activity, LicScrWnd.class));
    }
}
