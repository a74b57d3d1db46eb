/*
 * Runs or cancels a BillingManager's connection attempt as a MainThreadRunner task. execute asks
 * the billing client to start connecting, with the manager as its listener. A thrown error and a
 * cancel both clear the connecting flag, build a BillingResult, pass it to handleResult with 1,
 * log it if logging is on, and dispatch it. Both paths share the manager's connecting and ready
 * flags.
 */
package unnamed;

import com.lorsaza.gphone.playbilling.BillingManager;

public final class BillingStartCallback extends MainThreadRunner.Task2 {
    public final BillingManager manager;

    public BillingStartCallback(BillingManager owner) {
        this.manager = owner;
    }

    @Override
    public final void execute() {
        BillingManager billingManager = this.manager;
        // getClass() throws NullPointerException here if the manager is null, before any state is
        // touched.
        billingManager.getClass();
        try {
            billingManager.billingClient.startConnection(billingManager);
        } catch (Throwable th) {
            // On a synchronous throw both flags are cleared before the error becomes a
            // BillingResult, so the manager is not left marked as connecting.
            billingManager.connecting = false;
            billingManager.ready = false;
            com.android.billingclient.api.BillingResult buildBillingResult = BillingManager.toBillingResult(billingManager, th);
            billingManager.handleResult(buildBillingResult, 1);
            if (Logger2.isLoggingEnabled()) {
                Log2.log(billingManager.context, "IAB: start connection error, " + th);
            }
            billingManager.dispatchResult(buildBillingResult);
        } finally {
            // Runs after success and failure alike, so lastConnectTime is reset to zero either
            // way.
            billingManager.lastConnectTime = 0L;
        }
    }

    @Override
    public final void cancel() {
        BillingManager billingManager = this.manager;
        billingManager.getClass();
        billingManager.connecting = false;
        // Unlike the error path, ready follows the client's current state, so a client that is
        // already connected stays marked ready after cancellation.
        boolean isReady = billingManager.billingClient.isReady();
        billingManager.ready = isReady;
        com.android.billingclient.api.BillingResult buildBillingResult = BillingHelper.buildBillingResult(billingManager.context, 6, "call startConnection() task has been cancelled!");
        billingManager.handleResult(buildBillingResult, 1);
        if (Logger2.isLoggingEnabled()) {
            Log2.log(billingManager.context, "IAB: start connection error, " + buildBillingResult.getDebugMessage());
        }
        billingManager.dispatchResult(buildBillingResult);
    }
}
