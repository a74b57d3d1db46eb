/*
 * Runs, when executed, one of two static DelayMetCommandHandler methods on the stored handler,
 * chosen by the action code given at construction.
 */
package unnamed;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

public final class CommandRunnable implements Runnable {
    public final int action;
    public final DelayMetCommandHandler handler;

    public CommandRunnable(DelayMetCommandHandler delayMetCommandHandler, int i) {
        this.action = i;
        this.handler = delayMetCommandHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        DelayMetCommandHandler delayMetCommandHandler = this.handler;
        // Codes 0 and 1, and any value not listed, call 欘. Codes 2 and 3 call 鱆. No other state is
        // read or changed.
        switch (i) {
            case 0:
                DelayMetCommandHandler.欘(delayMetCommandHandler);
                return;
            case 1:
                DelayMetCommandHandler.欘(delayMetCommandHandler);
                return;
            case 2:
                DelayMetCommandHandler.鱆(delayMetCommandHandler);
                return;
            case 3:
                DelayMetCommandHandler.鱆(delayMetCommandHandler);
                return;
            default:
                DelayMetCommandHandler.欘(delayMetCommandHandler);
                return;
        }
    }
}
