/*
 * License window for the "level1" full license, which plugs its own HTML page and product ID into
 * LicBaseWnd. findFullLicense scans the billing client's purchases for a purchased record with a
 * positive purchase time, first for "level1" and then for "upgrade_from_pro". refreshLicenseState
 * turns the result into MainApp.proVersion. reloadPurchases asks the billing fragment for both
 * IDs.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.content.Context;
import android.view.Menu;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AnalyticsManager;
import unnamed.AppSignature;
import unnamed.AppUtils;
import unnamed.PurchaseRecord;

public final class LicFullWnd extends LicBaseWnd {
	@Override
	public final String getHtmlFileName() {
		return "free_pro.htm";
	}

	@Override
	public final String getSku() {
		return "level1";
	}

	public static PurchaseRecord findFullLicense() {
		BillingClientWrapper bClient = BillingClientWrapper.getInstance();
		// The scans below iterate through a read-only view of the billing client's purchase list.
		List<PurchaseRecord> purchases = Collections.unmodifiableList(bClient.getPurchases());
		PurchaseRecord purchaseRecord = null;
		for (PurchaseRecord pr : purchases) {
			if (pr.getPurchaseData().equals("level1") && pr.isPurchased()
					&& pr.purchase.getPurchaseTime() > 0) {
				purchaseRecord = pr;
				break;
			}
		}
		// A "level1" purchase wins. For example, a list holding both "upgrade_from_pro" and
		// "level1" returns the "level1" record, and "upgrade_from_pro" is checked only when no
		// valid "level1" record exists.
		if (null == purchaseRecord) {
			// check another sku id.
			for (PurchaseRecord pr : purchases) {
				if (pr.getPurchaseData().equals("upgrade_from_pro") && pr.isPurchased()
						&& pr.purchase.getPurchaseTime() > 0) {
					purchaseRecord = pr;
					break;
				}
			}
		}
		return purchaseRecord;
	}

	/**
	 * Check product purchased list to refresh license state.
	 * 
	 * @param ctx
	 *            Any context of current application.
	 */
	public static void refreshLicenseState(Context ctx) {
		PurchaseRecord pr = findFullLicense();
		final MainApp Application = (MainApp) ActivityTracker.getApplication();
		Application.proVersion = (null != pr);
		// When a signature has been set and its SHA-1 digest's hash code differs from the fixed
		// constant, proVersion is forced to false whatever was purchased. With no signature, the
		// purchase result stands.
		if (null != AppSignature.getInstance().signature
				&& AppUtils.getSignSHA1Digest(AppSignature.getInstance().getSignature(ctx)).hashCode() != 559284713) {
			Application.proVersion = false;
		}
	}

	@Override
	public final PurchaseRecord getPurchasedOrder() {
		return findFullLicense();
	}

	@Override
	public final void connectBilling() {
		// Here connecting only recomputes the license flag from the purchases the client already
		// holds.
		refreshLicenseState(this);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public final void onStart() {
		super.onStart();
		AnalyticsManager.getInstance().startTracking(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		AnalyticsManager.getInstance().stopTracking();
	}

	@Override
	public final void reloadPurchases() {
		List<String> productIds = new ArrayList<>();
		productIds.add("level1");
		// Upgrade from pro.
		productIds.add("upgrade_from_pro");

		// iabFragment comes from LicBaseWnd; both full-license IDs are queried so that either one
		// can satisfy findFullLicense.
		iabFragment.querySkus(productIds);
	}
}
