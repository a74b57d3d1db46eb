package com.lorsaza.gphone.playbilling;

import android.content.Context;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingHelper;
import unnamed.PurchaseRecord;

/**
 * The app's billing front, created once when the app starts: the connection state, the product
 * details and the owned purchases that the licence windows and the licence checks read.
 */
public final class BillingClientWrapper {
	public static BillingClientWrapper sInstance;
	/** Set when the app starts billing a second time. */
	public static BillingResult sInitError;

	public final Listener listener;
	public final BillingManager manager;
	/** Set while a purchase flow runs; it gets the flow's result. */
	public BillingManager.PurchasesListener purchaseListener;
	public final Object skuLock = new Object();
	public boolean skuDetailsLoaded;
	public final ArrayList<PurchaseRecord> purchases = new ArrayList<>();

	public BillingClientWrapper(Context context, Listener listener) {
		this.listener = listener;
		manager = new BillingManager(context, this);
		manager.startConnection();
	}

	public static BillingClientWrapper getInstance() {
		return sInstance;
	}

	public boolean isConnected() {
		return manager.isReady();
	}

	public boolean isConnecting() {
		return manager.connecting;
	}

	/** The last failure, as its code name and message, or null. */
	public String getErrorMessage() {
		final BillingResult error = null != sInitError ? sInitError : manager.lastError;
		return null == error ? null : BillingHelper.responseCodeToString(error.getResponseCode()) + " " + error.getDebugMessage();
	}

	public ProductDetails getSkuDetails(String productId) {
		return manager.skuDetailsCache.get(productId);
	}

	public List<PurchaseRecord> getPurchases() {
		return new ArrayList<>(purchases);
	}

	public void runOnConnected(Runnable task) {
		manager.executeServiceRequest(task);
	}

	/** Adds purchases from a purchase flow, each in place of an older record of the same purchase. */
	public void addPurchases(List<PurchaseRecord> records) {
		purchases.removeAll(records);
		purchases.addAll(records);
	}

	/**
	 * Reloads the owned purchases from the store (MainWnd's licence step). The listener gets the
	 * result and the purchases, which are null when the query failed.
	 */
	public void launchPurchase(final BillingManager.PurchasesListener listener) {
		runOnConnected(() -> manager.queryOwnedPurchases((result, list) -> {
			ArrayList<PurchaseRecord> records = null;
			if (BillingResponseCode.OK == result.getResponseCode()) {
				records = manager.toRecords("q", list);
				purchases.clear();
				purchases.addAll(records);
				this.listener.onPurchasesReloaded();
			}
			listener.onPurchasesUpdated(result, records);
		}));
	}

	/** Told when the owned purchases have been reloaded. */
	public interface Listener {
		default void onPurchasesReloaded() {
		}
	}

	/** Gets the result of a query started for a licence window. */
	public interface PurchasesListener {
		void onPurchasesUpdated(BillingResult result);
	}
}
