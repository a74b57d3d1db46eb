package unnamed;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.anh;
import com.android.billingclient.api.edc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingHelper {
    /**
     * For "inapp" products the id comes from the one-time purchase details. Any other type reads
     * the subscription offers. Null is returned when the needed details are absent.
     */
    public static String getProductId(edc productDetails) {
        if ("inapp".equals(productDetails.欘)) {
            edc.gjt pop = productDetails.鼉();
            if (pop != null) {
                return pop.鼉;
            }
            return null;
        }
        List<edc.edc_2> subOfferDetailsList = productDetails.躖;
        if (subOfferDetailsList != null) {
            // Prefer the first offer whose value is unset, otherwise fall back to the first offer
            edc.edc_2 chosen = subOfferDetailsList.get(0);
            for (edc.edc_2 offer : subOfferDetailsList) {
                if (offer.鼉 == null) {
                    chosen = offer;
                    break;
                }
            }
            // The id is taken from the first entry of the chosen offer's nested list.
            return ((edc.flg) chosen.鱆.鼉.get(0)).鼉;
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
        ArrayList<String> arrayList = new ArrayList<>();
        JSONObject jSONObject = purchase.鱆;
        if (jSONObject.has("productIds")) {
            JSONArray optJSONArray = jSONObject.optJSONArray("productIds");
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    arrayList.add(optJSONArray.optString(i));
                }
            }
        } else if (jSONObject.has("productId")) {
            arrayList.add(jSONObject.optString("productId"));
        }
        if (arrayList.size() >= 1) {
            return arrayList.get(0);
        }
        return null;
    }

    /**
     * Packs a response code and its extra message into a result object.
     */
    public static anh buildBillingResult(Context context, int responseCode, String extrInfoRes) {
        anh.gjt builder = anh.鼉();
        builder.鼉 = responseCode;
        builder.ڧ = extrInfoRes;
        return builder.鼉();
    }
}
