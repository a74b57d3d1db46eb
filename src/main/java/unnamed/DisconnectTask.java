/*
 * Marks the owner's billing client as disconnected by setting its state to 0 and dropping its
 * service. It then logs event 24/6 with a fixed result and passes that same result to the owner's
 * onSetupResult.
 */
package unnamed;

public final class DisconnectTask implements Runnable {

    public final ConnectionManager owner;

    public DisconnectTask(ConnectionManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        ConnectionManager manager = owner;
        manager.client.connectionState = 0;
        manager.client.service = null;
        BillingLogger logger = manager.client.logger;
        com.android.billingclient.api.anh result = com.android.billingclient.api.fdn.ゲ;
        logger.log(LogEvents.create(24, 6, result));
        manager.onSetupResult(result);
    }
}
