package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.base.gab.PermissionMgr.ManageAppPermissionsWnd;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a container of the permission window with one row per registered permission of this
 * device. A tap on a row not yet granted asks for it; the rows and the Close button are brought up
 * to date whenever the window resumes.
 */
public final class PermissionListController implements DefaultLifecycleObserver {
    public static final int REQUEST_CODE = 3;

    public final ManageAppPermissionsWnd wnd;
    public final List<PermissionItem> items = new ArrayList<>();

    private PermissionListController(ManageAppPermissionsWnd wnd) {
        this.wnd = wnd;
    }

    public static PermissionListController attach(final ManageAppPermissionsWnd wnd, int containerId) {
        final PermissionListController controller = new PermissionListController(wnd);
        final ViewGroup container = wnd.findViewById(containerId);
        synchronized (PermissionsBaseWnd.PERMISSION_ENTRIES) {
            for (final PermissionsBaseWnd.PermissionEntry entry : PermissionsBaseWnd.PERMISSION_ENTRIES) {
                if (!entry.appliesToThisDevice()) {
                    continue;
                }
                final CheckBox row = new CheckBox(wnd);
                row.setText(entry.label);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.refresh();
                        ActivityCompat.requestPermissions(wnd, new String[]{entry.permission}, REQUEST_CODE);
                    }
                });
                container.addView(row);
                controller.items.add(new PermissionItem(entry, row));
            }
        }
        wnd.getLifecycle().addObserver(controller);
        return controller;
    }

    public static List<PermissionItem> getItems(PermissionListController controller) {
        return controller.items;
    }

    public final void refresh() {
        for (PermissionItem item : items) {
            item.granted = PermissionUtils.hasPermission(wnd, item.entry.permission);
            item.view.setChecked(item.granted);
            item.view.setEnabled(!item.granted);
        }
        ManageAppPermissionsWnd.updateCloseButton(wnd);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        refresh();
    }
}
