/*
 * Handles a result intent for this handler's request code. On success, handleResult hands the data
 * to a foreground service, started once, when the app targets API 29 or higher on such a device,
 * and otherwise passes it straight to the callback. onEventMainThread feeds matching bus events to
 * the callback, and successful data may also be kept in the static resultData.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.MyMediaProjectionFgSrvc;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ProjectionResultHandler {
    public static Intent resultData;
    public final ResultCallback callback;
    public final int requestCode;
    public final boolean startInBackground;

    public interface ResultCallback {
        void onResult(Intent intent, int i);
    }

    public ProjectionResultHandler(ResultCallback resultCallback, int i) {
        this.callback = resultCallback;
        this.requestCode = i;
        SafeEventBus.Holder.INSTANCE.register(this);
        // This is false on API 34 and up, false on MIUI, and otherwise true from API 29. For
        // example, API 30 without MIUI gives true and API 28 gives false.
        this.startInBackground = Build.VERSION.SDK_INT >= 34 ? false : DeviceCompat.hasMiuiVersion() ? false : DeviceCompat.isAndroid10();
    }

    public final void onEventMainThread(RecordRequest activityResultEvent) {
        int i = activityResultEvent.requestCode;
        int i2 = this.requestCode;
        // Other request codes are ignored; a matching event always reports RESULT_OK.
        if (i == i2) {
            this.callback.onResult(activityResultEvent.data, Activity.RESULT_OK);
        }
    }

    public final boolean handleResult(Intent intent, int i) {
        boolean z = this.startInBackground;
        boolean handled;
        // Success requires RESULT_OK and non-null data.
        if (i == Activity.RESULT_OK && intent != null) {
            if (z) {
                // Data is kept in the static field only when startInBackground is set, and a
                // failed result clears it below.
                resultData = intent;
            }
            MainApp mainApp = (MainApp) ActivityTracker.getCurrent();
            boolean targetsAndroid10 = DeviceCompat.targetsAndroid10(mainApp);
            handled = true;
            // When the service path is taken, the callback is not called here.
            if (targetsAndroid10) {
                AtomicBoolean started = MyMediaProjectionFgSrvc.started;
                // The started flag stops a later successful result from launching the service a
                // second time.
                if (!started.get() && DeviceCompat.targetsAndroid10(mainApp)) {
                    Intent serviceIntent = new Intent(mainApp, MyMediaProjectionFgSrvc.class);
                    serviceIntent.putExtra(MyMediaProjectionFgSrvc.EXTRA_TYPE, this.requestCode);
                    serviceIntent.putExtra(MyMediaProjectionFgSrvc.EXTRA_ID, intent);
                    int sdk = Build.VERSION.SDK_INT;
                    ComponentName component;
                    // On API 26 to 30 the start is posted to the handler with no delay, and the
                    // explicit intent's component counts as success. So started is set before the
                    // service actually starts.
                    if (sdk >= 26 && sdk < 31) {
                        ConstantBoolHolder.falseInstance.getHandler().postDelayed(new ServiceStartTask(mainApp, serviceIntent), 0L);
                        component = serviceIntent.getComponent();
                    } else {
                        component = IntentStarter.startForegroundServiceSafely(mainApp, serviceIntent);
                    }
                    if (component != null) {
                        started.set(true);
                    }
                }
            } else {
                this.callback.onResult(intent, i);
            }
        } else {
            if (z) {
                resultData = null;
            }
            handled = false;
        }
        return handled;
    }
}
