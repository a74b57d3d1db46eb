package com.lorsaza.gphone.playbilling;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the details of products of one type. The details found go into the manager's cache
 * before the callback gets the answer.
 */
public final class QuerySkuTask implements Runnable {
	public final BillingManager manager;
	public final List<String> skus;
	public final String skuType;
	public final ProductDetailsResponseListener callback;

	public QuerySkuTask(BillingManager manager, List<String> skus, String skuType, ProductDetailsResponseListener callback) {
		this.manager = manager;
		this.skus = skus;
		this.skuType = skuType;
		this.callback = callback;
	}

	@Override
	public void run() {
		final ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
		for (String sku : skus) {
			products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(skuType).build());
		}
		final QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
		manager.billingClient.queryProductDetailsAsync(params, (result, list) -> {
			if (BillingResponseCode.OK == result.getResponseCode() && null != list) {
				for (ProductDetails details : list) {
					manager.skuDetailsCache.put(details.getProductId(), details);
				}
			} else {
				manager.handleResult(result, 4);
			}
			callback.onProductDetailsResponse(result, list);
		});
	}
}
