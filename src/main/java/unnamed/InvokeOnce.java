/*
 * Cancellation handler that runs the wrapped function at most once, even when it is invoked
 * repeatedly or concurrently.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InvokeOnce extends CancelHandler {
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(InvokeOnce.class, "_invoked");
    private volatile int _invoked;
    public final Function1<Throwable, UnitValue> handler;

    public InvokeOnce(Function1<? super Throwable, UnitValue> function1) {
        this.handler = (Function1<Throwable, UnitValue>) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        invoke((Throwable) obj);
        return UnitValue.instance;
    }

    @Override
    public final void invoke(Throwable th) {
        // The compare-and-set flips _invoked from 0 to 1 for exactly one caller. Every later call
        // finds 1 and returns without calling the handler.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}
