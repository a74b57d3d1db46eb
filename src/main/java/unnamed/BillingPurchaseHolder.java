/*
 * Immutable pair of a Play Billing result and a separate integer response code, both set once in
 * the constructor.
 */
package unnamed;

final public class BillingPurchaseHolder {
	final public com.android.billingclient.api.BillingResult billingResult;
	final public int responseCode;
	
	public BillingPurchaseHolder(final com.android.billingclient.api.BillingResult billingResult, int responseCode) {
		this.billingResult = billingResult;
		this.responseCode = responseCode; 
	}
}
