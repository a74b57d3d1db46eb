/*
 * EventBus subclass whose shared instance lives in Holder and is created when Holder is first
 * used. register and unregister call the base class only when the subscriber's registration state
 * would change. Any throwable from the base call is logged through ActivityTracker instead of
 * propagating.
 */
package unnamed;

public final class SafeEventBus extends de.greenrobot.event.EventBus {
    public static final int DEFAULT_FLAGS = 0;

    public static final class Holder {
        public static final SafeEventBus INSTANCE = new SafeEventBus();
    }

    @Override
    public final void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            try {
                super.register(subscriber);
            } catch (Throwable e) {
                ActivityTracker.logError("register event bus", e);
            }
        }
    }

    @Override
    public final void unregister(Object subscriber) {
        if (isRegistered(subscriber)) {
            try {
                super.unregister(subscriber);
            } catch (Throwable e) {
                ActivityTracker.logError("unregister event bus", e);
            }
        }
    }
}
