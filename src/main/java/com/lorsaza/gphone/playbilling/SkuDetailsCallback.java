package com.lorsaza.gphone.playbilling;

import android.app.Activity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BillingHelper;

/**
 * Starts the purchase of a product once its details have arrived. Without details the purchase
 * ends at once with the failure.
 */
public final class SkuDetailsCallback implements ProductDetailsResponseListener {
	public final BillingManager manager;
	public final String sku;
	public final WeakReference<Activity> wndRef;

	public SkuDetailsCallback(BillingManager manager, String sku, Activity wnd) {
		this.manager = manager;
		this.sku = sku;
		this.wndRef = new WeakReference<>(wnd);
	}

	@Override
	public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
		final ProductDetails details = manager.skuDetailsCache.get(sku);
		if (null != details) {
			manager.executeServiceRequest(new PurchaseTask(manager, wndRef, null, sku, details, null));
		} else {
			manager.onPurchasesUpdated(BillingResponseCode.OK != result.getResponseCode() ? result
					: BillingHelper.buildBillingResult(manager.context, BillingResponseCode.ITEM_UNAVAILABLE, sku), null);
		}
	}
}
