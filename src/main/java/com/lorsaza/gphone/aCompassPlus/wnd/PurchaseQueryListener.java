/*
 * Handles the billing wrapper's purchase-update callback for a license fragment that is held only
 * weakly, so a closed screen is not kept alive. On an OK result it reconnects billing through the
 * license activity and logs each stored purchase. It then asks the fragment to refresh.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import unnamed.PurchaseRecord;

public final class PurchaseQueryListener implements BillingClientWrapper.PurchasesListener {
	public final WeakReference<LicBaseWnd.IabFragment> ownerRef;
	public final BillingClientWrapper billing;

	public PurchaseQueryListener(WeakReference<LicBaseWnd.IabFragment> ownerRef, BillingClientWrapper billing) {
		this.ownerRef = ownerRef;
		this.billing = billing;
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult) {
		LicBaseWnd liw = null;
		LicBaseWnd.IabFragment owner = ownerRef.get();
		if (owner != null) {
			liw = owner.getLicActivity();
		}
		// If no live fragment is attached to a LicBaseWnd, nothing is done, not even the refresh.
		if (liw == null) {
			return;
		}
		if (billingResult.getResponseCode() == BillingResponseCode.OK) {
			liw.connectBilling();
			List<PurchaseRecord> purchases = billing.getPurchases();
			purchases = Collections.unmodifiableList(purchases);
			if (purchases != null) {
				for (PurchaseRecord p : purchases) {
					LicBaseWnd.logPurchase(liw, p, false);
				}
			}
		}
		// The weak reference is read again because the fragment may have been collected during the
		// work above. A non-OK result still gets this refresh.
		owner = ownerRef.get();
		if (owner != null) {
			owner.postRefresh();
		}
	}
}
