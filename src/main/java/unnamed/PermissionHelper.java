package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.aCompassPlus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions a window needs. Permissions the user refused for good can be granted in
 * the app settings when openSettings is set; the window hands the settings' result back through
 * handleResult.
 */
public final class PermissionHelper {
    public static final int REQUEST_PERMISSIONS = 1;
    public static final int REQUEST_SETTINGS = 2;

    public interface Callback {
        void onPermissionsGranted(ArrayList<String> permissions);

        void onPermissionsDenied(List<String> permissions);

        void OnRequiredPermissionsGranted();
    }

    public final FragmentActivity activity;
    public final Callback callback;
    public final int flags;
    public final boolean openSettings;
    public final ArrayMap<String, CharSequence> labels;
    public final String[] permissions;

    private PermissionHelper(FragmentActivity activity, int flags, boolean openSettings, ArrayMap<String, CharSequence> labels, String[] permissions) {
        this.activity = activity;
        this.callback = (Callback) activity;
        this.flags = flags;
        this.openSettings = openSettings;
        this.labels = labels;
        this.permissions = permissions;
    }

    /** activity must implement Callback. */
    public static PermissionHelper create(FragmentActivity activity, int flags, boolean openSettings, ArrayMap<String, CharSequence> labels, String[] permissions) {
        return new PermissionHelper(activity, flags, openSettings, labels, permissions);
    }

    public final ArrayList<String> getMissing() {
        final ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public final void start() {
        final ArrayList<String> missing = getMissing();
        if (missing.isEmpty()) {
            callback.OnRequiredPermissionsGranted();
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    /** The answer to start's request; false when requestCode is not this helper's. */
    public final boolean handleRequestResult(int requestCode, String[] requested, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return false;
        }
        final ArrayList<String> granted = new ArrayList<>();
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (i < grantResults.length && grantResults[i] == 0) {
                granted.add(requested[i]);
            } else {
                denied.add(requested[i]);
            }
        }
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(granted);
        }
        if (requested.length > 0 && denied.isEmpty()) {
            callback.OnRequiredPermissionsGranted();
            return true;
        }
        if (denied.isEmpty()) {
            // an interrupted request has no answers
            denied.addAll(getMissing());
        }
        boolean refusedForGood = false;
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                refusedForGood = true;
            }
        }
        if (openSettings && refusedForGood && !BaseFrgWnd.IsWndInvalid(activity)) {
            askForSettings(denied);
        } else {
            callback.onPermissionsDenied(denied);
        }
        return true;
    }

    public final void askForSettings(final List<String> denied) {
        final ArrayList<CharSequence> names = new ArrayList<>();
        for (String permission : denied) {
            final CharSequence label = labels != null ? labels.get(permission) : null;
            names.add(label != null ? label : permission);
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.bl_permissions_needed, TextUtils.join(", ", names)))
                .setCancelable(false)
                .setPositiveButton(R.string.bl_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        try {
                            activity.startActivityForResult(intent, REQUEST_SETTINGS);
                        } catch (Exception e) {
                            callback.onPermissionsDenied(denied);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPermissionsDenied(denied);
                    }
                })
                .show();
    }

    /** Back from the app settings: granted now, or denied. */
    public final void handleResult(int requestCode) {
        if (requestCode != REQUEST_SETTINGS) {
            return;
        }
        final ArrayList<String> missing = getMissing();
        if (missing.isEmpty()) {
            callback.OnRequiredPermissionsGranted();
        } else {
            callback.onPermissionsDenied(missing);
        }
    }
}
