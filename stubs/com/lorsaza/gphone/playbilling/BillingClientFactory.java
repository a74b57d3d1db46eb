// Stand-in (stubs/): the one point where the app gets its billing client. On a phone this returns
// BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases(...).build(), the real
// client that talks to the Google Play store. This machine has no store, so it returns PlayStoreStandIn.
package com.lorsaza.gphone.playbilling;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.PurchasesUpdatedListener;

public final class BillingClientFactory {
	public static BillingClient newClient(Context context, PurchasesUpdatedListener listener) {
		return new PlayStoreStandIn();
	}
}
