/*
 * Receives purchase history for a LicListWnd.IabFragment, writes one delayed log event for each
 * record, then asks the fragment to query the product ids given to the constructor. The fragment
 * is held weakly, so an answer that arrives after it is gone does nothing. The follow-up query
 * runs after both success and failure.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.Logger2;
import unnamed.Log2;
import unnamed.BillingHelper;

public final class PurchaseHistoryCallback implements PurchaseHistoryResponseListener {
	public final WeakReference callbackRef;
	public final List skus;
	
	public PurchaseHistoryCallback(WeakReference callback, List skus) {
		this.callbackRef = callback;
		this.skus = skus;
	}

	@Override
	public final void onPurchaseHistoryResponse(BillingResult responseCode, List<PurchaseHistoryRecord> purchasesList) {
		final Reference ref = callbackRef;
		final LicListWnd.IabFragment host = (LicListWnd.IabFragment)ref.get();
		// Returns early when the fragment has been collected or getHostWnd gives null, since the
		// log needs that window as its context.
		final LicListWnd ctx = (null != host ? host.getHostWnd() : null);
		if (null == ctx) {
			return;
		}
	    // Response code 0 is the billing library's OK code, and a null list is handled like a
	    // failure.
	    if (responseCode.getResponseCode() == 0 && purchasesList != null) {
	    	Log2.log(ctx, "purchase history num: " + purchasesList.size());
	    	for (PurchaseHistoryRecord rec : purchasesList) {
	    		final List<String> sku = rec.getProducts();
	    		// Only the first product id of a record is logged, and a record with no ids logs
	    		// null as its name.
	    		final String name = (sku.size() >= 1 ? sku.get(0) : null);
	    		final long purchaseTime = rec.getPurchaseTime();
	    		
	    		// Holds the same Log2.class lock that LicBaseWnd.logPurchase takes around this
	    		// call.
	    		synchronized (Log2.class) {
					Logger2.logEventWithDelay(ctx, name, purchaseTime);
				}
	        }
	    } else {
	    	Log2.log(ctx, "failed to get purchase history - " + BillingHelper.responseCodeToString(responseCode.getResponseCode()));
	    }

	    // The reference is read again, so the query is skipped if the fragment was collected while
	    // logging.
	    final LicListWnd.IabFragment fragment = ((LicListWnd.IabFragment)ref.get());
	    if (null != fragment) {
	    	fragment.queryProducts(skus);
	    }
	}

}
