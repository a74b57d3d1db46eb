package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.lorsaza.gphone.aCompassPlus.wnd.LicListWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicPro2FullWnd;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.lorsaza.gphone.playbilling.BillingManager;

import java.lang.ref.WeakReference;

/**
 * Runs the upgrade window's billing through one IabHelper, kept across windows so that a request
 * still running finds the window now shown. When the store answers, its purchases go to PurchaseDb,
 * the licence flags follow them, and the window is refreshed.
 */
public final class LicManager {
    public static LicManager sInstance;

    /** The app's billing, or null when the app has not started it. */
    public final BillingClientWrapper client;
    public final IabHelper iabHelper;
    public WeakReference<LicPro2FullWnd> wndRef;
    /** Gets the end of an inventory query, which reloads the whole list of owned purchases. */
    public final BillingClientWrapper.PurchasesListener inventoryListener = result -> onStoreAnswer(result, true);
    /** Gets the end of the upgrade's purchase flow. */
    public final BillingManager.PurchasesListener purchaseListener = (result, purchases) -> onStoreAnswer(result, false);

    public LicManager(BillingClientWrapper client) {
        this.client = client;
        iabHelper = new IabHelper(client);
    }

    public static LicManager getInstance(LicPro2FullWnd wnd) {
        if (null == sInstance || null == sInstance.client) {
            sInstance = new LicManager(BillingClientWrapper.getInstance());
        }
        sInstance.wndRef = new WeakReference<>(wnd);
        return sInstance;
    }

    /** A new request may start: none runs. */
    public boolean isReady() {
        return !iabHelper.busy;
    }

    /** Called once an inventory query has started: the window shows that it waits. */
    public void afterQueryInventory() {
        refreshWnd();
    }

    void onStoreAnswer(BillingResult result, boolean wholeList) {
        if (BillingResponseCode.OK == result.getResponseCode()) {
            final Context ctx = client.manager.context;
            PurchaseDb.save(ctx, client.getPurchases(), wholeList);
            LicListWnd.refreshLicenses(ctx);
        }
        refreshWnd();
    }

    void refreshWnd() {
        final LicPro2FullWnd wnd = wndRef.get();
        if (null != wnd && !wnd.isFinishing() && !wnd.isDestroyed()) {
            LicPro2FullWnd.updateView(wnd);
        }
    }
}
