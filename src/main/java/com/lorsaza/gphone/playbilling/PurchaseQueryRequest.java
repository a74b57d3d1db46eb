package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

/**
 * Collects the purchase history over the product types still in skuTypes, one query each, then
 * hands all records to the callback. A failed query ends it with that failure.
 */
public final class PurchaseQueryRequest implements PurchaseHistoryResponseListener {
	public final BillingManager manager;
	public final List<PurchaseHistoryRecord> historyRecords;
	public final List<String> skuTypes;
	public final PurchaseHistoryResponseListener callback;

	public PurchaseQueryRequest(BillingManager manager, List<PurchaseHistoryRecord> historyRecords, List<String> skuTypes,
			PurchaseHistoryResponseListener callback) {
		this.manager = manager;
		this.historyRecords = historyRecords;
		this.skuTypes = skuTypes;
		this.callback = callback;
	}

	@Override
	public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list) {
		if (BillingResponseCode.OK == result.getResponseCode()) {
			if (null != list) {
				historyRecords.addAll(list);
			}
			if (!skuTypes.isEmpty()) {
				manager.executeServiceRequest(new PurchaseQueryTask(manager, skuTypes.remove(0), this));
				return;
			}
		} else {
			manager.handleResult(result, 5);
		}
		callback.onPurchaseHistoryResponse(result, historyRecords);
	}
}
