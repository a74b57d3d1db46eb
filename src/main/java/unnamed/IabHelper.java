package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.QueryPurchasesTask;
import com.lorsaza.gphone.playbilling.QuerySkuTask;
import com.lorsaza.gphone.playbilling.SkuDetailsCallback;

import java.util.Collections;
import java.util.List;

/**
 * The upgrade window's view of billing, over the app's BillingClientWrapper: one request at a time
 * (busy), the last failure, and the products of the last inventory query.
 */
public final class IabHelper {
    /** The app's billing, or null when the app has not started it. */
    public final BillingClientWrapper wrapper;
    /** True while an inventory query or a purchase flow runs. */
    public boolean busy;
    /** The failure of the last request, or null. */
    public String errorDesc;
    /** The products of the last successful inventory query, or null. */
    public SkuInventory inventory;

    public IabHelper(BillingClientWrapper wrapper) {
        this.wrapper = wrapper;
    }

    static String describe(BillingResult result) {
        final int code = result.getResponseCode();
        return BillingResponseCode.OK == code ? null : BillingHelper.responseCodeToString(code) + " " + result.getDebugMessage();
    }

    /** True once the store has answered, also when it sells nothing on this device. */
    public boolean isConnected() {
        if (null == wrapper) {
            return false;
        }
        final BillingResult error = wrapper.manager.lastError;
        return wrapper.isConnected() || (null != error && BillingResponseCode.BILLING_UNAVAILABLE == error.getResponseCode());
    }

    /** True when the store is connected and sells in-app products here. */
    public boolean isIabSupported() {
        return null != wrapper && wrapper.isConnected();
    }

    /**
     * Loads the products' details (with querySkuDetails) and reloads the owned purchases; then the
     * inventory holds the products found, and the listener gets the result.
     */
    public void queryInventoryAsync(boolean querySkuDetails, final List<String> skus, final BillingClientWrapper.PurchasesListener listener) {
        busy = true;
        final BillingClientWrapper.PurchasesListener done = result -> {
            busy = false;
            errorDesc = describe(result);
            if (BillingResponseCode.OK == result.getResponseCode()) {
                final SkuInventory found = new SkuInventory();
                for (String sku : skus) {
                    final ProductDetails details = wrapper.getSkuDetails(sku);
                    if (null != details) {
                        found.skus.put(sku, new SkuInfo(details));
                    }
                }
                inventory = found;
            }
            listener.onPurchasesUpdated(result);
        };
        wrapper.runOnConnected(querySkuDetails ? new QueryPurchasesTask(wrapper, skus, done)
                : () -> wrapper.launchPurchase((result, purchases) -> done.onPurchasesUpdated(result)));
    }

    /**
     * Starts the store's purchase flow for sku from act. Its end comes to
     * BillingManager.onPurchasesUpdated, which hands it to the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, final BillingManager.PurchasesListener listener) {
        busy = true;
        wrapper.purchaseListener = (result, purchases) -> {
            busy = false;
            errorDesc = describe(result);
            listener.onPurchasesUpdated(result, purchases);
        };
        final BillingManager manager = wrapper.manager;
        manager.executeServiceRequest(new QuerySkuTask(manager, Collections.singletonList(sku), BillingClient.ProductType.INAPP,
                new SkuDetailsCallback(manager, sku, act)));
    }

    /**
     * The billing library hands a purchase's end to BillingManager.onPurchasesUpdated, never as an
     * activity result: no result is handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
