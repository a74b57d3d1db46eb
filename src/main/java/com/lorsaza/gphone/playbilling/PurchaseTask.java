package com.lorsaza.gphone.playbilling;

import android.app.Activity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.lang.ref.WeakReference;
import java.util.Collections;

import unnamed.BillingHelper;

/**
 * Launches the store's purchase flow for one product from a window. Its result comes to
 * BillingManager.onPurchasesUpdated; a flow that cannot start ends there at once.
 */
public final class PurchaseTask implements Runnable {
	public final BillingManager manager;
	public final WeakReference<? extends Activity> wndRef;
	/** The offer of a subscription, null for one-time products. */
	public final String offerToken;
	public final String sku;
	public final ProductDetails details;
	/** An obfuscated account id handed to the store, or null. */
	public final String accountId;

	public PurchaseTask(BillingManager manager, WeakReference<? extends Activity> wndRef, String offerToken, String sku,
			ProductDetails details, String accountId) {
		this.manager = manager;
		this.wndRef = wndRef;
		this.offerToken = offerToken;
		this.sku = sku;
		this.details = details;
		this.accountId = accountId;
	}

	@Override
	public void run() {
		final Activity wnd = wndRef.get();
		BillingResult result;
		if (null == wnd || wnd.isFinishing()) {
			result = BillingHelper.buildBillingResult(manager.context, BillingResponseCode.USER_CANCELED, sku + ": the window is closed");
		} else {
			final BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder()
					.setProductDetails(details);
			if (null != offerToken) {
				product.setOfferToken(offerToken);
			}
			final BillingFlowParams.Builder flow = BillingFlowParams.newBuilder()
					.setProductDetailsParamsList(Collections.singletonList(product.build()));
			if (null != accountId) {
				flow.setObfuscatedAccountId(accountId);
			}
			result = manager.billingClient.launchBillingFlow(wnd, flow.build());
		}
		if (BillingResponseCode.OK != result.getResponseCode()) {
			manager.onPurchasesUpdated(result, null);
		}
	}
}
