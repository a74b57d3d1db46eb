package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorsaza.gphone.aCompassPlus.wnd.LicPro2FullWnd;

/**
 * Message 100 comes 5 s after the upgrade window asked the Pro app for its licence and got no
 * answer: the status becomes NOT_LICENSED, so the upgrade can't be bought.
 */
public final class LicCheckTimeoutHandler extends Handler {
    public final LicPro2FullWnd wnd;

    public LicCheckTimeoutHandler(LicPro2FullWnd wnd) {
        super(Looper.getMainLooper());
        this.wnd = wnd;
    }

    @Override
    public void handleMessage(Message msg) {
        if (100 == msg.what) {
            LicPro2FullWnd.setLicenseStatus(wnd, LicCheckReceiver.NOT_LICENSED);
            LicPro2FullWnd.requestUpgrade(wnd);
            LicPro2FullWnd.updateView(wnd);
        }
    }
}
