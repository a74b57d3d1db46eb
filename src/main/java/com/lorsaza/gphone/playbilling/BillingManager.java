package com.lorsaza.gphone.playbilling;

import android.content.Context;

import androidx.collection.MutableScatterSet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BillingHelper;
import unnamed.BillingStartCallback;
import unnamed.InAppPurchaseCallback;
import unnamed.Log2;
import unnamed.MainThreadRunner;
import unnamed.PurchaseRecord;

/**
 * Owns the billing client: connects it, runs requests once it is connected and receives the results
 * of purchase flows. The one instance is held by BillingClientWrapper.
 */
public final class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener {
	/** Product ids of the app's licences, registered when the app starts. */
	public static MutableScatterSet<String> sLicenseIds;

	public final Context context;
	public final BillingClientWrapper wrapper;
	public final BillingClient billingClient;
	public boolean connecting;
	public boolean ready;
	public long lastConnectTime;
	/** The product type ("inapp" or "subs") of each owned product id. */
	public final HashMap<String, String> purchaseStore = new HashMap<>();
	public final HashMap<String, ProductDetails> skuDetailsCache = new HashMap<>();
	/** The last result that was not OK, or null. */
	public BillingResult lastError;
	public final ArrayList<Runnable> pendingRequests = new ArrayList<>();
	/** Every purchase seen since the start, for the purchase log. */
	public final ArrayList<PurchaseRecord> purchaseRecords = new ArrayList<>();

	public BillingManager(Context context, BillingClientWrapper wrapper) {
		this.context = context;
		this.wrapper = wrapper;
		billingClient = BillingClientFactory.newClient(context, this);
	}

	public static BillingManager getInstance() {
		return BillingClientWrapper.getInstance().manager;
	}

	/** A purchase is valid when its product is one of the licences in sLicenseIds. */
	public static boolean isValidPurchase(PurchaseRecord record) {
		final MutableScatterSet<String> ids = sLicenseIds;
		return null != ids && ids.contains(record.getPurchaseData());
	}

	public static BillingResult toBillingResult(BillingManager manager, Throwable th) {
		return BillingHelper.buildBillingResult(manager.context, BillingResponseCode.ERROR, String.valueOf(th));
	}

	public BillingResult getOkResult() {
		return BillingHelper.buildBillingResult(context, BillingResponseCode.OK, "");
	}

	public boolean isReady() {
		return ready && billingClient.isReady();
	}

	public List<PurchaseRecord> getPurchaseRecords() {
		return new ArrayList<>(purchaseRecords);
	}

	/** Runs the request now when connected; otherwise after the connection attempt, which it starts. */
	public void executeServiceRequest(Runnable request) {
		if (isReady()) {
			request.run();
		} else {
			pendingRequests.add(request);
			startConnection();
		}
	}

	public void startConnection() {
		if (!connecting) {
			connecting = true;
			lastConnectTime = System.currentTimeMillis();
			MainThreadRunner.runNow(new BillingStartCallback(this));
		}
	}

	@Override
	public void onBillingSetupFinished(BillingResult result) {
		connecting = false;
		ready = BillingResponseCode.OK == result.getResponseCode();
		handleResult(result, 1);
		dispatchResult(result);
	}

	@Override
	public void onBillingServiceDisconnected() {
		ready = false;
	}

	/** Keeps a failed result for the status line and logs it; op tells the request. */
	public void handleResult(BillingResult result, int op) {
		final int code = result.getResponseCode();
		lastError = BillingResponseCode.OK == code ? null : result;
		if (null != lastError) {
			Log2.log(context, "IAB: op " + op + ", " + BillingHelper.responseCodeToString(code) + " " + result.getDebugMessage());
		}
	}

	/**
	 * Ends a connection attempt. The waiting requests run either way: without a connection the
	 * client answers each of them with its error.
	 */
	public void dispatchResult(BillingResult result) {
		final ArrayList<Runnable> requests = new ArrayList<>(pendingRequests);
		pendingRequests.clear();
		for (Runnable request : requests) {
			request.run();
		}
	}

	public void queryPurchases(BillingClient client, String productType, PurchasesResponseListener listener) {
		client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), listener);
	}

	/** Queries the owned purchases of every product type; listener gets them all, or the failure. */
	public void queryOwnedPurchases(PurchasesResponseListener listener) {
		queryPurchases(billingClient, BillingClient.ProductType.INAPP, new InAppPurchaseCallback(this, new ArrayList(), listener));
	}

	/**
	 * Wraps purchases in records tagged "p" (purchase flow) or "q" (query), adds new ones to the
	 * purchase log and acknowledges the purchased ones not yet acknowledged.
	 */
	public ArrayList<PurchaseRecord> toRecords(String tag, List<Purchase> purchases) {
		final ArrayList<PurchaseRecord> records = new ArrayList<>();
		if (null != purchases) {
			for (Purchase purchase : purchases) {
				final PurchaseRecord record = new PurchaseRecord(tag, purchase);
				records.add(record);
				if (!purchaseRecords.contains(record)) {
					purchaseRecords.add(record);
				}
				if (record.isPurchased() && !purchase.isAcknowledged()) {
					final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken()).build();
					billingClient.acknowledgePurchase(params, r -> handleResult(r, 3));
				}
			}
		}
		return records;
	}

	/** The end of a purchase flow: the purchase listener of the wrapper gets the result once. */
	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		handleResult(result, 2);
		final ArrayList<PurchaseRecord> records = toRecords("p", purchases);
		wrapper.addPurchases(records);
		final PurchasesListener listener = wrapper.purchaseListener;
		wrapper.purchaseListener = null;
		if (null != listener) {
			listener.onPurchasesUpdated(result, records);
		}
	}

	public interface PurchasesListener {
		void onPurchasesUpdated(BillingResult result, List<PurchaseRecord> purchases);
	}
}
