/*
 * Caps how many tasks run at once on a backing Dispatcher at parallelism. dispatch and
 * dispatchYield add to a shared TaskQueue. They start a LimitedWorker on the backing dispatcher
 * only when a worker slot can be taken under lock. Each worker drains the queue and gives up its
 * slot only when it finds the queue empty while holding the same lock. Delays go to the backing
 * dispatcher when it supports them, else to Delays.defaultDelay.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends Dispatcher implements DelaySupport {
    /**
     * Slots currently held; increments and decrements happen only under lock, while dispatch reads
     * it unlocked as a quick check.
     */
    private volatile int runningWorkers = 0;

    public final Dispatcher dispatcher;
    public final int parallelism;
    public final TaskQueue<Runnable> queue;
    public final DelaySupport delayer;
    /**
     * Makes a worker's decrement and empty-queue check atomic against tryAcquireWorker, so a task
     * added just as a worker stops still gets a worker.
     */
    public final Object lock = new Object();

    public static final AtomicIntegerFieldUpdater<LimitedDispatcher> runningWorkersUpdater =
            AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers");

    public final class LimitedWorker implements Runnable {
        public Runnable task;

        public LimitedWorker(Runnable task) {
            this.task = task;
        }

        @SuppressWarnings("LoopConditionNotUpdatedInsideLoop")
        @Override
        public void run() {
            int fairnessCounter = 0;
            while (true) {
                try {
                    task.run();
                } catch (final Throwable thr) {
                    // A failing task is reported through ExceptionHandlers and the worker goes on
                    // to the next task.
                    ExceptionHandlers.handle(EmptyContext.INSTANCE, thr);
                }

                final Runnable task = takeNextTask();
                if (task == null) {
                    break;
                }
                this.task = task;

                ++fairnessCounter;
                // After 16 tasks, if the backing dispatcher asks for dispatch, the worker
                // re-dispatches itself with dispatchYield and keeps its slot and current task,
                // giving other work a turn.
                if (fairnessCounter >= 16 && dispatcher.isDispatchNeeded()) {
                    // Yield to let other tasks execute as well
                    dispatcher.dispatchYield(LimitedDispatcher.this, this);
                    return;
                }
            }
        }
    }

    /**
     * Caller must hold a slot. On an empty poll, the slot is released under the lock; if the queue
     * refilled meanwhile, the slot is taken back and polling repeats; otherwise null is returned
     * with the slot released.
     */
    public Runnable takeNextTask() {
        while (true) {
            final Runnable item = queue.poll();
            if (item != null) {
                return item;
            }

            synchronized (lock) {
                runningWorkersUpdater.decrementAndGet(this);
                if (queue.size() == 0) {
                    return null;
                }
                runningWorkersUpdater.incrementAndGet(this);
            }
        }
    }

    public boolean tryAcquireWorker() {
        synchronized (lock) {
            // Fails when all slots are taken, e.g. parallelism 2 with two workers running.
            if (runningWorkersUpdater.get(this) >= parallelism) {
                return false;
            }
            runningWorkersUpdater.incrementAndGet(this);
            return true;
        }
    }

    /**
     * 创建一个新的限制了并行度的调度器
     *
     * @param dispatcher       原始调度器
     * @param parallelism      该调度器将限制的最大并行度
     */
    public LimitedDispatcher(BackingDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        final DelaySupport d;
        // The backing dispatcher serves as delayer only if it implements DelaySupport.
        if ((Object) dispatcher instanceof DelaySupport) {
            d = (DelaySupport) (Object) dispatcher;
        } else {
            d = null;
        }
        delayer = d == null ? Delays.defaultDelay : d;
        queue = new TaskQueue<>();
    }

    @Override
    public void dispatch(final ExecutionContext context, final Runnable block) {
        queue.add(block);
        if (runningWorkersUpdater.get(this) >= parallelism) {
            return;
        }
        if (!tryAcquireWorker()) {
            return;
        }

        // The new worker may get a different task than the one just added, or null if another
        // worker drained the queue, in which case takeNextTask has already released the slot.
        final Runnable task = takeNextTask();
        if (task == null) {
            return;
        }

        final LimitedWorker worker = new LimitedWorker(task);
        dispatcher.dispatch(this, worker);
    }

    @Override
    public void dispatchYield(ExecutionContext context, Runnable block) {
        queue.add(block);
        if (runningWorkersUpdater.get(this) >= parallelism) {
            return;
        }
        if (!tryAcquireWorker()) {
            return;
        }

        final Runnable task = takeNextTask();
        if (task == null) {
            return;
        }

        final LimitedWorker worker = new LimitedWorker(task);
        // Same flow as dispatch, but the worker is started through the backing dispatcher's
        // dispatchYield.
        dispatcher.dispatchYield(this, worker);
    }

    @Override
    public void scheduleResumeAfterDelay(final long timeMillis, final ResumableContinuation cont) {
        delayer.scheduleResumeAfterDelay(timeMillis, cont);
    }
}
