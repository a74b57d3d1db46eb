package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.wnd.LicPro2FullWnd;

/**
 * Buy on the upgrade window: starts the store's purchase of "upgrade_from_pro", but only once the
 * Pro app has confirmed its licence (LicCheckReceiver).
 */
public final class LicBuyClickListener implements View.OnClickListener {
    public final LicPro2FullWnd wnd;

    public LicBuyClickListener(LicPro2FullWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public void onClick(View v) {
        if (LicCheckReceiver.LICENSED != LicPro2FullWnd.getLicenseStatus(wnd)) {
            Toast.makeText(wnd, R.string.lic_pro_not_licensed, Toast.LENGTH_LONG).show();
            return;
        }
        final LicManager licManager = LicPro2FullWnd.getLicManager(wnd);
        licManager.iabHelper.launchPurchaseFlow(wnd, "upgrade_from_pro", licManager.purchaseListener);
        LicPro2FullWnd.updateView(wnd);
    }
}
