package unnamed;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.lorsaza.gphone.playbilling.PurchaseQuery;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class InAppPurchaseCallback implements PurchaseResultListener {
	public final BillingManager billingManager;
	public final PurchaseResultListener callback;
	/**
	 * This shared list collects both in-app purchases and subscriptions and is handed to the
	 * caller as the result.
	 */
	public final List purchases;

	public InAppPurchaseCallback(BillingManager manager, ArrayList list, PurchaseQuery.ResultCallback resultCallback) {
		billingManager = manager;
		purchases = list;
		callback = resultCallback;
	}

	@Override
	public void onResult(com.android.billingclient.api.anh billingResult, List<Purchase> list) {
		int responseCode = billingResult.鼉;
		PurchaseResultListener responseListener = callback;
		List purchaseList = purchases;
		// On failure the caller still gets the list, with whatever it already held.
		if (responseCode != 0) {
			billingManager.notifyResult(billingResult, 6);
			responseListener.onResult(billingResult, purchaseList);
			return;
		}
		if (list.size() > 0) {
			purchaseList.addAll(list);
			for (Purchase purchase : list) {
				String productId = BillingHelper.getFirstProductId(purchase);
				// Each purchase is stored under its first product id only.
				billingManager.purchaseStore.save(productId, "inapp");
			}
		}
		boolean canQuerySubs = false;
		com.android.billingclient.api.gjt billingClient = billingManager.billingClient;
		if (billingClient != null) {
			try {
				// Subscriptions are queried only when the client reports the feature supported
				// (code 0). An exception skips them and is logged only when logging is enabled.
				int subsSupportResponse = billingClient.讞().鼉;
				if (subsSupportResponse == 0) {
					canQuerySubs = true;
				}
			} catch (Throwable th) {
				boolean isBillingErr = BillingManager.isLoggable(ActivityTracker.getLogLevel());
				if (isBillingErr) {
					ActivityTracker.logError("IAB: err, " + th, th);
				}
			}
		}
		if (canQuerySubs) {
			System.currentTimeMillis();
			PurchaseResultListener subsCallback = new PurchaseResultListener() {
				@Override
				public void onResult(com.android.billingclient.api.anh billingResult, List<Purchase> list) {
					int responseCode = billingResult.鼉;
					PurchaseResultListener responseListener = callback;
					List purchaseList = purchases;
					if (responseCode == 0) {
						if (list.size() > 0) {
							purchaseList.addAll(list);
							for (Purchase purchase : list) {
								String productId = BillingHelper.getFirstProductId(purchase);
								billingManager.purchaseStore.save(productId, "subs");
							}
						}
						// On success a fresh OK result is reported instead of the subscription
						// query's own result.
						com.android.billingclient.api.anh freshResult = billingManager.getOkResult();
						billingManager.notifyResult(freshResult, 6);
						responseListener.onResult(freshResult, purchaseList);
					} else {
						// A subscription failure still delivers the in-app purchases already
						// collected.
						billingManager.notifyResult(billingResult, 6);
						responseListener.onResult(billingResult, purchaseList);
					}
				}
			};
			billingManager.queryPurchases(billingClient, "subs", subsCallback);
			return;
		}
		com.android.billingclient.api.anh freshResult = billingManager.getOkResult();
		billingManager.notifyResult(freshResult, 6);
		responseListener.onResult(freshResult, purchaseList);
	}
}
