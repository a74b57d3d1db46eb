package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Message 100 closes the zoom popup. The popup is held weakly, so a pending message does not keep
 * it alive.
 */
public final class AutoHideHandler extends Handler {
    public final WeakReference<ZoomBarPopup> popupRef;

    public AutoHideHandler(ZoomBarPopup popup) {
        super(Looper.getMainLooper());
        this.popupRef = new WeakReference<>(popup);
    }

    @Override
    public final void handleMessage(Message msg) {
        ZoomBarPopup popup = popupRef.get();
        if (msg.what == 100 && popup != null) {
            popup.dismissSafely();
        }
    }
}
