/*
 * Carries the cause of a failure along with a handled flag, stored as 1 or 0 from the
 * constructor's boolean. The public field updater can change that flag atomically. toString prints
 * the simple class name and the cause.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class CompletedExceptionally {
    public final Throwable cause;
    private volatile int _handled;

    public CompletedExceptionally(Throwable caused, boolean boolHandled) {
        this.cause = caused;
        this._handled = boolHandled ? 1 : 0;
    }

    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER =
        AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled");


    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + "[" + this.cause + "]";
    }
}
