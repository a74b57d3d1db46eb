/*
 * Handles a purchases update. On a successful result with a list, it refreshes licenses and logs
 * each purchase. It then resumes the main window at step 4.
 */
package com.lorsaza.gphone.aCompassPlus;

import com.lorsaza.gphone.aCompassPlus.wnd.LicBaseWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicListWnd;
import com.lorsaza.gphone.playbilling.BillingManager;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.PurchaseRecord;

public final class PurchaseCallback implements BillingManager.PurchasesListener {
    public final WeakReference wndRef;

    public PurchaseCallback(WeakReference wndRef) {
        this.wndRef = wndRef;
    }

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List<PurchaseRecord> purchases) {
        // Response code 0 means success; a null purchase list skips the license refresh and
        // logging.
        if (result.getResponseCode() == 0) {
            if (null != purchases) {
                MainApp app = (MainApp) ActivityTracker.getApp();
                app.getString(R.string.app_build_date);
                app.getString(R.string.app_build_time);
                LicListWnd.refreshLicenses(app);
                for (PurchaseRecord purchase : purchases) {
                    LicBaseWnd.logPurchase(app, purchase, false);
                }
            }
        }
        // This step runs whatever the billing result was. The weak reference returns null once the
        // window is collected; a window that is invalid or has no handler is also skipped.
        final MainWnd wnd = (MainWnd) this.wndRef.get();
        if (null != wnd && !wnd.IsWndInvalid()) {
            if (null != wnd.handler) {
                wnd.runStep(4);
            }
        }
    }
}
