/*
 * Base for event handlers that fixes timeoutMillis at 200 and wraps the callback with this
 * instance in a WeakCallbackTask.
 */
package unnamed;

public abstract class DebouncedCallback<P> {
	public DebouncedCallback(Object callback) {
		timeoutMillis = 200;
		handler = new WeakCallbackTask(callback, (DebouncedCallback<Object>) this);
	}

	public final WeakCallbackTask handler;
	public final long timeoutMillis;

	public abstract void handleEvent(P param);
}
