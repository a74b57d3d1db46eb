/*
 * Gates a paid upgrade for the single product id "scr1". The static lookup scans the billing
 * client's purchase list, and checkLicense turns the result into MainApp's docked flag. It clears
 * that flag again when the app's signing certificate hash doesn't match a fixed value. The
 * activity overrides feed the upgrade screen in LicBaseWnd with this product's id, page name and
 * order lookup, and its billing connect step just reruns the check.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Bundle;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AnalyticsManager;
import unnamed.ActivityTracker;
import unnamed.AppSignature;
import unnamed.PurchaseRecord;

public final class LicScrWnd extends LicBaseWnd {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns the first record that matches the id, is purchased and has a positive purchase time,
	 * or null if none does; a purchased "scr1" record with time 0 is skipped.
	 */
	public static PurchaseRecord findScrLicense() {
		for (final PurchaseRecord record : Collections.unmodifiableList(BillingClientWrapper.getInstance().getPurchases())) {
			if (record.getPurchaseData().equals("scr1") && record.isPurchased() && record.purchase.getPurchaseTime() > 0L) {
				return record;
			}
		}
		return null;
	}

	public static void checkLicense(final Context context) {
		final PurchaseRecord record = findScrLicense();
		// touches MainApp so that its class is initialized
		int initFlag = MainApp.STATE_NONE;
		((MainApp) ActivityTracker.getApplication()).docked = record != null;
		final AppSignature appSignature = AppSignature.getInstance();
		// Runs after the purchase result is stored, so a hash mismatch overrides a found license.
		if (new Signature(appSignature.getSignature(context)).hashCode() != -1105923880) {
			((MainApp) ActivityTracker.getApplication()).docked = false;
		}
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
	public final void connectBilling() {
		checkLicense(this);
	}

	@Override
	public final PurchaseRecord getPurchasedOrder() {
		return findScrLicense();
	}

	@Override
	public final void reloadPurchases() {
		final ArrayList<String> skuList = new ArrayList<>();
		skuList.add("scr1");
		iabFragment.querySkus(skuList);
	}

	@Override
	public final String getHtmlFileName() {
		return "upgrade_to_scr.htm";
	}

	@Override
	public final String getSku() {
		return "scr1";
	}
}
