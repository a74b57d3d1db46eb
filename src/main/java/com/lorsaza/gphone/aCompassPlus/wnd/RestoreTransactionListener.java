/*
 * Billing callback that reconnects billing after a purchase update. For an already-owned item it
 * also restores the purchases, then posts a refresh to the fragment.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.PurchaseRecord;
import unnamed.Log2;
import unnamed.AppUtils;

public final class RestoreTransactionListener implements BillingManager.PurchasesListener {
    /**
     * Weak reference to the billing fragment, so the callback does nothing once that fragment is
     * gone.
     */
    public final WeakReference ref;

    public RestoreTransactionListener(WeakReference ref) {
        this.ref = ref;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<PurchaseRecord> purchases) {
        LicBaseWnd.IabFragment fr = (LicBaseWnd.IabFragment) this.ref.get();
        final LicBaseWnd host = (fr != null) ? fr.getLicActivity() : null;
        if (host == null) {
            return;
        }
        final int responseCode = result.getResponseCode();
        // A successful purchase only triggers a billing reconnection.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            host.connectBilling();
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An already-owned item counts as a restore, but only when the billing manager reports
            // ready. Otherwise nothing is done beyond the final refresh.
            if (fr.billingHelper.manager.isReady()) {
                host.connectBilling();
                AppUtils.showToast(host, R.string.lic_restore_trans, 0);
                Log2.log(host, "restore transaction");
                // Purchases are reloaded after reconnecting, so the restored item is picked up.
                host.reloadPurchases();
            }
        }

        // Any other response code falls through to this refresh without other action.
        fr = (LicBaseWnd.IabFragment) this.ref.get();
        if (fr != null) {
            fr.postRefresh();
        }
    }
}
