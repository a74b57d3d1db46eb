package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsaza.gphone.aCompassPlus.wnd.LicPro2FullWnd;

/**
 * Gets the Pro app's answer to the upgrade window's licence check
 * (com.lorsaza.gphone.aCompassPro.CheckLicenseAnswerAction). Its boolean extra "licensed" is true
 * when the Pro app holds a valid licence; only then may the upgrade be bought.
 */
public final class LicCheckReceiver extends BroadcastReceiver {
    /** The window's licence status without a positive answer (no Pro licence, or no answer in time). */
    public static final int NOT_LICENSED = 0;
    /** The window's licence status once the Pro app has confirmed its licence. */
    public static final int LICENSED = 1;

    public final LicPro2FullWnd wnd;

    public LicCheckReceiver(LicPro2FullWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LicPro2FullWnd.getHandler(wnd).removeMessages(100);
        LicPro2FullWnd.setLicenseStatus(wnd, intent.getBooleanExtra("licensed", false) ? LICENSED : NOT_LICENSED);
        LicPro2FullWnd.requestUpgrade(wnd);
        LicPro2FullWnd.updateView(wnd);
    }
}
