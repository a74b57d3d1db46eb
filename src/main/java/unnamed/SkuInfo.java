package unnamed;

import com.android.billingclient.api.ProductDetails;

/**
 * What the store tells of one product: its title, its description and its formatted price.
 */
public final class SkuInfo {
    public final String title;
    public final String description;
    public final String price;

    public SkuInfo(ProductDetails details) {
        title = details.getTitle();
        description = details.getDescription();
        price = BillingHelper.getProductId(details);
    }
}
