package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public final class BillingHelper {
    /**
     * The product's formatted price. For "inapp" products it comes from the one-time purchase
     * details. Any other type reads the subscription offers. Null is returned when the needed
     * details are absent.
     */
    public static String getProductId(ProductDetails productDetails) {
        if ("inapp".equals(productDetails.getProductType())) {
            ProductDetails.OneTimePurchaseOfferDetails pop = productDetails.getOneTimePurchaseOfferDetails();
            if (pop != null) {
                return pop.getFormattedPrice();
            }
            return null;
        }
        List<ProductDetails.SubscriptionOfferDetails> subOfferDetailsList = productDetails.getSubscriptionOfferDetails();
        if (subOfferDetailsList != null) {
            // Prefer the first base plan (an offer without an offer id), otherwise fall back to the first offer
            ProductDetails.SubscriptionOfferDetails chosen = subOfferDetailsList.get(0);
            for (ProductDetails.SubscriptionOfferDetails offer : subOfferDetailsList) {
                if (offer.getOfferId() == null) {
                    chosen = offer;
                    break;
                }
            }
            // The price is taken from the first pricing phase of the chosen offer.
            return chosen.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        }
        return null;
    }

    /**
     * -2, -1 and 12 are checked before the switch. Any code not listed renders with its number,
     * e.g. 99 gives "UNKNOWN(99)".
     */
    public static String responseCodeToString(int code) {
        if (code == -2) {
            return "FEATURE_NOT_SUPPORTED";
        }
        if (code == -1) {
            return "SERVICE_DISCONNECTED";
        }
        if (code == 12) {
            return "NETWORK_ERROR";
        }
        switch (code) {
            case 0:
                return "OK";
            case 1:
                return "USER_CANCELED";
            case 2:
                return "SERVICE_UNAVAILABLE";
            case 3:
                return "BILLING_UNAVAILABLE";
            case 4:
                return "ITEM_UNAVAILABLE";
            case 5:
                return "DEVELOPER_ERROR";
            case 6:
                return "ERROR";
            case 7:
                return "ITEM_ALREADY_OWNED";
            case 8:
                return "ITEM_NOT_OWNED";
            default:
                return "UNKNOWN(" + code + ")";
        }
    }

    /**
     * The "productIds" array wins over a single "productId". Null is returned when neither key
     * exists or the array is empty.
     */
    public static String getFirstProductId(Purchase purchase) {
        // getProducts reads the purchase's "productIds" array, else its single "productId".
        List<String> arrayList = purchase.getProducts();
        if (arrayList.size() >= 1) {
            return arrayList.get(0);
        }
        return null;
    }

    /**
     * Packs a response code and its extra message into a result object.
     */
    public static BillingResult buildBillingResult(Context context, int responseCode, String extrInfoRes) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(responseCode);
        builder.setDebugMessage(extrInfoRes);
        return builder.build();
    }
}
