package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.QueryPurchaseHistoryParams;

/**
 * Queries the purchase history of one product type; the request collects the answer.
 */
public final class PurchaseQueryTask implements Runnable {
	public final BillingManager manager;
	public final String skuType;
	public final PurchaseQueryRequest request;

	public PurchaseQueryTask(BillingManager manager, String skuType, PurchaseQueryRequest request) {
		this.manager = manager;
		this.skuType = skuType;
		this.request = request;
	}

	@Override
	public void run() {
		manager.billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(skuType).build(), request);
	}
}
