package com.lorsaza.gphone.playbilling;

import unnamed.MainThreadRunner;

/**
 * Run when buy is pressed while a purchase flow is still open: the flow is given up, the owned
 * purchases are reloaded and the listener gets them, so a purchase that did go through shows.
 */
public final class PendingPurchaseTask extends MainThreadRunner.Task2 {
	public final BillingClientWrapper helper;
	public final BillingManager.PurchasesListener listener;

	public PendingPurchaseTask(BillingClientWrapper helper, BillingManager.PurchasesListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void execute() {
		helper.purchaseListener = null;
		helper.launchPurchase(listener);
	}
}
