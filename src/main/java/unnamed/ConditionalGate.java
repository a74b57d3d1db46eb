package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

/**
 * Runs a capture start in two steps. The provider runs first; when it answers TRUE the capture
 * goes through the foreground service and its notification, so from Android 13 the notification
 * permission is asked for first, and the callback gets TRUE once that request is answered (the
 * capture works without the notification too).
 */
public final class ConditionalGate implements ActivityResultCallback<Boolean> {
    public final blBaseGgFrgWnd activity;
    public final ResultProvider provider;
    public final ResultCallback callback;
    public final ActivityResultLauncher<String> permissionLauncher;

    /** Must be created before the window starts, as launchers are registered in onCreate. */
    public ConditionalGate(blBaseGgFrgWnd activity, ResultProvider provider, ResultCallback callback) {
        this.activity = activity;
        this.provider = provider;
        this.callback = callback;
        this.permissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), this);
    }

    public final void run() {
        if (!Boolean.TRUE.equals(provider.provide())) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity,
                "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            return;
        }
        callback.onResult(Boolean.TRUE);
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        callback.onResult(Boolean.TRUE);
    }
}
