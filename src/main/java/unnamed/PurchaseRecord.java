/*
 * Wraps a billing Purchase with a tag and gives it a readable state name, a log string, its first
 * product id and an order id. When the purchase has no order id, a key is built from its purchase
 * time instead. Equality depends only on the wrapped Purchase.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.billingclient.api.Purchase;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class PurchaseRecord {
    public final Purchase purchase;
    public final String tag;
    public final String orderKey;

    public PurchaseRecord(String tag, Purchase purchase) {
        this.tag = tag;
        this.purchase = purchase;
        // generate fake orderId
        final String orderId = purchase.getOrderId();
        // The inner check maps an empty id to null, so this branch is taken for a null or an empty
        // order id.
        if (TextUtils.isEmpty(TextUtils.isEmpty(orderId) ? null : orderId)) {
            // The key is "PMT." followed by the purchase time in UTC as year, month and day, hour
            // (kk, so 1 to 24), minute, seconds and milliseconds.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MMdd-kkmm-ssSSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.orderKey = "PMT." + format.format(Long.valueOf(purchase.getPurchaseTime()));
        } else {
            this.orderKey = null;
        }
    }

    public static String stateName(int i) {
        switch (i) {
            case 0:
                return "UNSPECIFIED_STATE";
            case 1:
                return "PURCHASED";
            case 2:
                return "PENDING";
            default:
                // Any other state, for example 5, goes to ConcatHelpers.concatWithInt between
                // "UNKNOWN(" and ")".
                return ConcatHelpers.concatWithInt("UNKNOWN(", i, ")");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PurchaseRecord)) return false;
        PurchaseRecord that = (PurchaseRecord) o;
        // The tag is ignored, so two records with different tags but equal purchases are equal.
        return this.purchase.equals(that.purchase);
    }

    @Override
    public final String toString() {
        return stateName(purchase.getPurchaseState()) +
                "(" + tag + ") " +
                DateUtils.formatDateTime(ActivityTracker.getContext(), purchase.getPurchaseTime(), 524309) +
                " " +
                (purchase.getOriginalJson() != null ? purchase.getOriginalJson() : "{}");
    }

    public final String getPurchaseData() {
        final String firstProductId = BillingHelper.getFirstProductId(purchase);
        return firstProductId != null ? firstProductId : "nil";
    }

    public final boolean isPurchased() {
        return purchase.getPurchaseState() == 1;
    }

    /**
     * Returns the generated key when one was made; otherwise it returns the purchase's order id,
     * with a null or empty id reported as "nil".
     */
    public final String getOrderId() {
        if (orderKey != null) {
            return orderKey;
        }

        String orderId = purchase.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            orderId = null;
        }
        return orderId != null ? orderId : "nil";
    }
}
