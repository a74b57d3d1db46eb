package unnamed;

import java.util.HashMap;

/**
 * The products found by IabHelper's last inventory query, by product id.
 */
public final class SkuInventory {
    public final HashMap<String, SkuInfo> skus = new HashMap<>();

    /** The product's details, or null when the store did not list it. */
    public SkuInfo getSkuInfo(String sku) {
        return skus.get(sku);
    }
}
