/*
 * Suspends the caller for a given number of milliseconds on a cancellable continuation.
 */
package unnamed;

public final class DelayKt {
    /**
     * Non-positive delays return UnitValue at once. Otherwise resuming is scheduled on the
     * context's interceptor if it implements DelaySupport, else on Delays.defaultDelay;
     * Long.MAX_VALUE is never scheduled, so only cancellation or another resume ends that wait.
     */
    public static final Object delay(long timeMillis, Resumable<? super UnitValue> completion) {
        if (timeMillis <= 0L) return UnitValue.instance;
        ResumableContinuation cont = new ResumableContinuation<>(1, AppUtils.intercepted(completion));
        cont.initCancellability();
        if (timeMillis < Long.MAX_VALUE) {
            {
                ExecutionContext.Element interceptor = cont.context.get(Interceptor.Key.INSTANCE);
                DelaySupport that = ((interceptor instanceof DelaySupport) ? (DelaySupport) interceptor : null);
                (that == null ? Delays.defaultDelay : that)
                        .scheduleResumeAfterDelay(timeMillis, cont);
            }
        }

        Object result = cont.getResult();
        if (result == SuspendMarkers.COROUTINE_SUSPENDED) return result;
        return UnitValue.instance;
    }
}
