package com.lorsaza.gphone.aCompassPlus.wnd;

import com.lorsaza.gphone.playbilling.BillingManager;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger2;
import unnamed.Log2;
import unnamed.BillingHelper;

/**
 * Logs each purchase history record, then queries the stored product ids. If the list screen is
 * gone, nothing runs, not even the product query.
 */
public final class PurchaseHistoryCallback implements BillingManager.PurchaseHistoryListener {
	public final WeakReference callbackRef;
	public final List skus;
	
	public PurchaseHistoryCallback(WeakReference callback, ArrayList skus) {
		this.callbackRef = callback;
		this.skus = skus;
	}

	@Override
	public final void onPurchaseHistoryResponse(com.android.billingclient.api.anh responseCode, List<PurchaseHistoryRecord> purchasesList) {
		final Reference ref = callbackRef;
		final LicListWnd.IabFragment host = (LicListWnd.IabFragment)ref.get();
		final LicListWnd ctx = (null != host ? host.getHostWnd() : null);
		if (null == ctx) {
			return;
		}
	    if (responseCode.鼉 == 0 && purchasesList != null) {
	    	Log2.log(ctx, "purchase history num: " + purchasesList.size());
	    	for (PurchaseHistoryRecord rec : purchasesList) {
	    		final ArrayList<String> sku = new ArrayList<>();
	    		final JSONObject json = rec.鱆;
	    		// A record may carry a productIds array or a single productId. Only the first id
	    		// is logged, and null when neither is present.
	    		if (json.has("productIds")) {
	    			final JSONArray ids = json.optJSONArray("productIds");
	    			if (null != ids) {
	    				for (int i = 0; i < ids.length(); i++) {
	    					sku.add(ids.optString(i));
	    				}
	    			}
	    		} else if (json.has("productId")) {
	    			sku.add(json.optString("productId"));
	    		}
	    		final String name = (sku.size() >= 1 ? sku.get(0) : null);
	    		// purchaseTime defaults to 0 when missing.
	    		final long purchaseTime = json.optLong("purchaseTime");
	    		
	    		synchronized (Log2.class) {
					Logger2.record(ctx, name, purchaseTime);
				}
	        }
	    } else {
	    	Log2.log(ctx, "failed to get purchase history - " + BillingHelper.responseCodeToString(responseCode.鼉));
	    }

	    // The product query runs whether the history request succeeded or failed.
	    final LicListWnd.IabFragment fragment = ((LicListWnd.IabFragment)ref.get());
	    if (null != fragment) {
	    	fragment.queryProducts(skus);
	    }
	}

}
