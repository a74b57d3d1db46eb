// Stand-in (stubs/) for the Google Play store, which this machine lacks. The billing client library is
// the real one; this BillingClient answers in the store's place. It offers the app's products (level1,
// scr1, upgrade_from_pro) with a price and answers unpaid: it holds no purchase and completes none.
// Only test code may add a purchase to `owned`. It lives in the library's package because real
// ProductDetails are built from the store's JSON there. Answers come on the main thread, as the store's do.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class PlayStoreStandIn extends BillingClient {
	/** The purchases this user holds: none. Only test code adds to it. */
	public static final List<Purchase> owned = new ArrayList<>();

	/** Product id, title, description, price in micros of US dollars. */
	static final String[][] PRODUCTS = {
		{"level1", "Full licence", "The full version: no ads.", "2490000"},
		{"scr1", "Screen recorder licence", "Record the screen for longer than 15 seconds and wider than 1280 pixels.", "1490000"},
		{"upgrade_from_pro", "Upgrade from Pro", "The full version for owners of the Pro app.", "990000"},
	};

	final Handler main = new Handler(Looper.getMainLooper());
	int state = ConnectionState.DISCONNECTED;

	static BillingResult result(int code, String message) {
		return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
	}

	/** OK while connected, else the error the store gives to a request without a connection. */
	BillingResult check() {
		return isReady() ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
	}

	static ProductDetails details(String[] product) {
		try {
			final JSONObject offer = new JSONObject().put("priceAmountMicros", Long.parseLong(product[3]))
					.put("priceCurrencyCode", "USD")
					.put("formattedPrice", String.format(java.util.Locale.US, "$%.2f", Long.parseLong(product[3]) / 1e6));
			return new ProductDetails(new JSONObject().put("productId", product[0]).put("type", ProductType.INAPP)
					.put("title", product[1]).put("name", product[1]).put("description", product[2])
					.put("oneTimePurchaseOfferDetails", offer).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void startConnection(BillingClientStateListener l) {
		state = ConnectionState.CONNECTED;
		main.post(() -> l.onBillingSetupFinished(check()));
	}

	@Override
	public void endConnection() {
		state = ConnectionState.CLOSED;
	}

	@Override
	public boolean isReady() {
		return ConnectionState.CONNECTED == state;
	}

	@Override
	public int getConnectionState() {
		return state;
	}

	@Override
	public BillingResult isFeatureSupported(String feature) {
		return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "the store offers one-time products only");
	}

	/** Answers with every product the app has in the store. */
	@Override
	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
		final BillingResult r = check();
		final ArrayList<ProductDetails> list = new ArrayList<>();
		if (isReady()) {
			for (String[] product : PRODUCTS) {
				list.add(details(product));
			}
		}
		main.post(() -> l.onProductDetailsResponse(r, list));
	}

	@Override
	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
		final BillingResult r = check();
		final ArrayList<Purchase> list = isReady() ? new ArrayList<>(owned) : new ArrayList<>();
		main.post(() -> l.onQueryPurchasesResponse(r, list));
	}

	@Override
	public void queryPurchasesAsync(String productType, PurchasesResponseListener l) {
		queryPurchasesAsync((QueryPurchasesParams) null, l);
	}

	@Override
	public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
		final BillingResult r = check();
		final ArrayList<PurchaseHistoryRecord> list = new ArrayList<>();
		try {
			for (Purchase purchase : isReady() ? owned : new ArrayList<Purchase>()) {
				list.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		main.post(() -> l.onPurchaseHistoryResponse(r, list));
	}

	@Override
	public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener l) {
		queryPurchaseHistoryAsync((QueryPurchaseHistoryParams) null, l);
	}

	/** No payment can be taken here: the flow does not start and nothing is bought. */
	@Override
	public BillingResult launchBillingFlow(android.app.Activity activity, BillingFlowParams params) {
		return isReady() ? result(BillingResponseCode.ERROR, "no payment can be made: this machine has no store") : check();
	}

	@Override
	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
		final BillingResult r = check();
		main.post(() -> l.onAcknowledgePurchaseResponse(r));
	}

	// The app calls none of these.
	static UnsupportedOperationException unused() {
		return new UnsupportedOperationException("not offered by the store stand-in");
	}

	@Override
	public BillingResult showAlternativeBillingOnlyInformationDialog(android.app.Activity a, AlternativeBillingOnlyInformationDialogListener l) {
		throw unused();
	}

	@Override
	public BillingResult showExternalOfferInformationDialog(android.app.Activity a, ExternalOfferInformationDialogListener l) {
		throw unused();
	}

	@Override
	public BillingResult showInAppMessages(android.app.Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
		throw unused();
	}

	@Override
	public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
		throw unused();
	}

	@Override
	public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
		throw unused();
	}

	@Override
	public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
		throw unused();
	}

	@Override
	public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {
		throw unused();
	}

	@Override
	public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
		throw unused();
	}

	@Override
	public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
		throw unused();
	}

	@Override
	public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
		throw unused();
	}
}
