/*
 * A one-shot completion holder. A result, an exception or a cancellation is set at most once under
 * lock, and setting it wakes the threads waiting on lock and runs each queued listener.
 * addOnCompleteListener either queues a ListenerEntry or, when the task has already completed,
 * runs a CompletionRunnable on the given executor. After completion the listener list is null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class ResultTask<TResult> {
    public static final ExecutorService INTERNAL_EXECUTOR = BackgroundExecutors.INSTANCE.executor;
    public static final ThreadPools.MainThreadExecutor DIRECT_EXECUTOR = ThreadPools.INSTANCE.mainExecutor;
    public final Object lock = new Object();
    public boolean isComplete;
    public boolean isCanceled;
    public TResult result;
    public Exception exception;
    /**
     * notifyListeners sets this to null, and the isComplete check under lock in
     * addOnCompleteListener keeps adds off it after that.
     */
    public ArrayList listeners = new ArrayList();

    public ResultTask() {}

    public ResultTask(Boolean result) {
        trySetResult((TResult) result);
    }

    /**
     * The int is ignored, so any value yields a cancelled task.
     */
    public ResultTask(int secondParam) {
        trySetCancelled();
    }

    static {
        // Each of these completed tasks is built and dropped; null and the Booleans use the
        // Boolean constructor, and 0 uses the cancelling one.
        new ResultTask<>(null);
        new ResultTask<>(true);
        new ResultTask<>(false);
        new ResultTask(0);
    }

    public final boolean trySetResult(TResult result) {
        synchronized(this.lock) {
            // A second completion returns false and leaves the first outcome in place.
            if (!this.isComplete) {
                this.isComplete = true;
                this.result = result;
                this.lock.notifyAll();
                this.notifyListeners();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs with lock held, and each listener receives this completed task; a checked exception
     * from a listener is rethrown wrapped in a RuntimeException.
     */
    public final void notifyListeners() {
        synchronized(this.lock) {
            Iterator iterator = this.listeners.iterator();
            while(iterator.hasNext()) {
                CompletionListener next = (CompletionListener)iterator.next();
                try {
                    next.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            this.listeners = null;
        }
    }

    /**
     * Returns a new task that has already failed with e, so getException returns e while the
     * result stays null.
     */
    public static <TResult> ResultTask<TResult> forException(Exception e) {
        ResultTask<TResult> locationScanTask = new ResultTask<>();
        synchronized(locationScanTask.lock) {
            if (!locationScanTask.isComplete) {
                locationScanTask.isComplete = true;
                locationScanTask.exception = e;
                locationScanTask.lock.notifyAll();
                locationScanTask.notifyListeners();
                return locationScanTask;
            } else {
                throw new IllegalStateException("Cannot set the error on a completed task.");
            }
        }
    }

    public final Exception getException() {
        synchronized(this.lock) {
            return this.exception;
        }
    }

    public final boolean trySetCancelled() {
        synchronized(this.lock) {
            if (!this.isComplete) {
                this.isComplete = true;
                this.isCanceled = true;
                this.lock.notifyAll();
                this.notifyListeners();
                return true;
            } else {
                return false;
            }
        }
    }

    public final void addOnCompleteListener(OnCompleteCallback onCompleteListener, ThreadPools.MainThreadExecutor executor) {
        CompletionSource locationScanTask;
        boolean isComplete;

        locationScanTask = new CompletionSource();
        synchronized(this.lock) {
            synchronized(this.lock) {
                // The lock is reentrant, and isComplete is copied so that the executor call below
                // runs outside the lock.
                isComplete = this.isComplete;
            }

            if (!isComplete) {
                this.listeners.add(new ListenerEntry(onCompleteListener, locationScanTask, executor));
            }
        }

        if (isComplete) {
            try {
                // If the executor rejects the runnable, the CompletionSource fails with an
                // ExecutorException instead of the error reaching the caller.
                executor.execute(new CompletionRunnable(locationScanTask, onCompleteListener, this));
            } catch (Exception e) {
                locationScanTask.setException(new ExecutorException(e));
            }
        }
    }
}
