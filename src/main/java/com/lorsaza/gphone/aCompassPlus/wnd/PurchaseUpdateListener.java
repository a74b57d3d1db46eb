/*
 * Billing purchases callback that refreshes the license list when an update succeeds. It then asks
 * the fragment to schedule a delayed refresh.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;

public final class PurchaseUpdateListener implements BillingClientWrapper.PurchasesListener {
    /**
     * The fragment is held weakly, so a late billing callback does not keep a destroyed fragment
     * alive.
     */
    public final WeakReference ref;

    public PurchaseUpdateListener(WeakReference ref) {
        this.ref = ref;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result) {
        LicListWnd.IabFragment fr = (LicListWnd.IabFragment) this.ref.get();
        final LicListWnd host = (fr != null) ? fr.getHostWnd() : null;
        // With no fragment or no host window left, the callback does nothing at all.
        if (host == null) {
            return;
        }
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LicListWnd.refreshLicenses(host);
        }
        // The reference is read again instead of reusing fr, and the delayed refresh is posted for
        // any response code.
        fr = (LicListWnd.IabFragment) this.ref.get();
        if (fr != null) {
            fr.postDelayedRefresh();
        }
    }
}
