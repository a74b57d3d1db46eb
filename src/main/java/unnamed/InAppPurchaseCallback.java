/*
 * Gathers a user's owned purchases in two steps. The in-app query result is added to the shared
 * list, and each product is recorded as "inapp" in the manager's purchase store. Then, if the
 * billing client supports subscriptions, those are queried too and tagged "subs". Each path ends
 * by passing a result to handleResult with code 6 and then handing the caller's listener that
 * result together with the accumulated list.
 */
package unnamed;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class InAppPurchaseCallback implements PurchasesResponseListener {
	public final BillingManager billingManager;
	public final PurchasesResponseListener callback;
	public final List purchases;

	public InAppPurchaseCallback(BillingManager manager, ArrayList list, PurchasesResponseListener resultCallback) {
		billingManager = manager;
		purchases = list;
		callback = resultCallback;
	}

	@Override
	public void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List<Purchase> list) {
		int responseCode = billingResult.getResponseCode();
		PurchasesResponseListener responseListener = callback;
		List purchaseList = purchases;
		// A non-zero code means the in-app query failed. It is reported with the list as it was
		// passed in, and subscriptions are not queried.
		if (responseCode != 0) {
			billingManager.handleResult(billingResult, 6);
			responseListener.onQueryPurchasesResponse(billingResult, purchaseList);
			return;
		}
		// The store is keyed by the first product id, so a product seen again overwrites the type
		// recorded earlier.
		if (list.size() > 0) {
			purchaseList.addAll(list);
			for (Purchase purchase : list) {
				String productId = BillingHelper.getFirstProductId(purchase);
				billingManager.purchaseStore.put(productId, "inapp");
			}
		}
		boolean canQuerySubs = false;
		com.android.billingclient.api.BillingClient billingClient = billingManager.billingClient;
		// Subscriptions are queried only when a client exists and reports the feature as supported
		// (code 0). Any exception during the check is logged when logging is on and leaves
		// canQuerySubs false.
		if (billingClient != null) {
			try {
				int subsSupportResponse = billingClient.isFeatureSupported(com.android.billingclient.api.BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
				if (subsSupportResponse == 0) {
					canQuerySubs = true;
				}
			} catch (Throwable th) {
				boolean isBillingErr = Logger2.isLoggingEnabled();
				if (isBillingErr) {
					ActivityTracker.logError("IAB: err, " + th, th);
				}
			}
		}
		if (canQuerySubs) {
			System.currentTimeMillis();
			PurchasesResponseListener subsCallback = new PurchasesResponseListener() {
				@Override
				public void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List<Purchase> list) {
					int responseCode = billingResult.getResponseCode();
					PurchasesResponseListener responseListener = callback;
					List purchaseList = purchases;
					if (responseCode == 0) {
						if (list.size() > 0) {
							purchaseList.addAll(list);
							for (Purchase purchase : list) {
								String productId = BillingHelper.getFirstProductId(purchase);
								billingManager.purchaseStore.put(productId, "subs");
							}
						}
						// On success the subscription query's own result is replaced by the
						// manager's OK result, so the in-app and subs lists are reported as one
						// successful outcome.
						com.android.billingclient.api.BillingResult freshResult = billingManager.getOkResult();
						billingManager.handleResult(freshResult, 6);
						responseListener.onQueryPurchasesResponse(freshResult, purchaseList);
					} else {
						// A failed subscription query still delivers the in-app purchases already
						// gathered, together with the failing result.
						billingManager.handleResult(billingResult, 6);
						responseListener.onQueryPurchasesResponse(billingResult, purchaseList);
					}
				}
			};
			billingManager.queryPurchases(billingClient, "subs", subsCallback);
			return;
		}
		// Without subscription support, the in-app results alone are reported as OK.
		com.android.billingclient.api.BillingResult freshResult = billingManager.getOkResult();
		billingManager.handleResult(freshResult, 6);
		responseListener.onQueryPurchasesResponse(freshResult, purchaseList);
	}
}
