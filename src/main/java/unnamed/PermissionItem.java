package unnamed;

import android.widget.CompoundButton;

/** One row of the permission list: a registered permission and whether it is granted. */
public final class PermissionItem {
    public final PermissionsBaseWnd.PermissionEntry entry;
    public final CompoundButton view;
    public boolean granted;

    public PermissionItem(PermissionsBaseWnd.PermissionEntry entry, CompoundButton view) {
        this.entry = entry;
        this.view = view;
    }
}
