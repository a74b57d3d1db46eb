/*
 * Callback that takes a Throwable, removes a pending runnable from the dispatcher's Android
 * handler, and returns the shared unit value.
 */
package unnamed;

public final class HandlerDisposer extends Lambda implements Function1 {
    public final HandlerDispatcher handler;
    public final Runnable callback;

    public HandlerDisposer(HandlerDispatcher handler, ScheduledTask callback) {
        super(1);
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        this.handler.handler.removeCallbacks(this.callback);
        return UnitValue.instance;
    }
}
