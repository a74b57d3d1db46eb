/*
 * Continuation that wakes a thread parked while waiting for it. resume unparks the stored waiter
 * thread, unless resume is running on that same thread, which cannot be parked at that moment.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class BlockingContinuation<T> extends AbstractContinuation<T> {
    public final Thread waiterThread;
    public final Scheduler scheduler;

    public BlockingContinuation(CoroutineEnvironment context, Thread waiterThread, Scheduler scheduler) {
        super(context, true);
        this.waiterThread = waiterThread;
        this.scheduler = scheduler;
    }

    @Override
    public final void resume(Object completion) {
        Thread currentThread = Thread.currentThread();
        Thread thread = this.waiterThread;
        // A resume on the waiter's own thread issues no unpark.
        if (!ObjectUtils.areEqual(currentThread, thread)) {
            LockSupport.unpark(thread);
        }
    }
}
