/*
 * Coroutine that passes each exception, with its context, to Exceptions.handleException and then
 * reports it as handled.
 */
package unnamed;

public class SafeResumer extends AbstractCoroutine<UnitValue> {
    @Override
    public final boolean handleException(Throwable cause) {
        Exceptions.handleException(context, cause);
        return true;
    }

    public SafeResumer(CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, z);
    }
}
