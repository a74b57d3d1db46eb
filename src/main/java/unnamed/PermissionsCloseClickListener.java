package unnamed;

import android.view.View;

import com.lorsaza.gphone.base.gab.PermissionMgr.ManageAppPermissionsWnd;

/** Close of the permission window. */
public final class PermissionsCloseClickListener implements View.OnClickListener {
    public final ManageAppPermissionsWnd wnd;

    public PermissionsCloseClickListener(ManageAppPermissionsWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public void onClick(View v) {
        wnd.finish();
    }
}
