package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;

import java.util.List;

/**
 * Loads the details of the given products, then reloads the owned purchases, and tells the
 * licence window's listener the result.
 */
public final class QueryPurchasesTask implements Runnable {
	public final BillingClientWrapper helper;
	public final List<String> skus;
	public final BillingClientWrapper.PurchasesListener listener;

	public QueryPurchasesTask(BillingClientWrapper helper, List<String> skus, BillingClientWrapper.PurchasesListener listener) {
		this.helper = helper;
		this.skus = skus;
		this.listener = listener;
	}

	@Override
	public void run() {
		new QuerySkuTask(helper.manager, skus, BillingClient.ProductType.INAPP, (result, list) -> {
			if (BillingResponseCode.OK == result.getResponseCode()) {
				synchronized (helper.skuLock) {
					helper.skuDetailsLoaded = true;
				}
			}
			helper.launchPurchase((purchasesResult, purchases) -> listener.onPurchasesUpdated(purchasesResult));
		}).run();
	}
}
