/*
 * Awaits a Play services Task from a suspending function. When task.籗() is false, it wraps the
 * caller's intercepted continuation in a CancellableContinuation, registers a TaskResultListener
 * for it through task.鱆 with a direct executor, and returns the continuation's result. Otherwise
 * it settles at once: an exception from task.ゲ() is rethrown unchanged, a true task.躐() becomes a
 * CancellationException, and otherwise task.驓() is returned.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

public final class TaskAwaiter {
    public static final Object await(Task task, ContinuationImpl continuationImpl) {
        if (task.籗() == false) {
            CancellableContinuation cancellableContinuation = new CancellableContinuation(1, AppUtils.intercept(continuationImpl));
            cancellableContinuation.initCancellability();
            DirectExecutor directExecutor = DirectExecutor.INSTANCE;
            TaskResultListener taskResultListener = new TaskResultListener(cancellableContinuation);
            task.鱆(directExecutor, taskResultListener);
            return cancellableContinuation.getResult();
        }
        Exception exception = task.ゲ();
        if (exception != null) {
            // throwUnchecked never returns; its return type only lets the call follow throw.
            throw throwUnchecked(exception);
        }
        if (task.躐()) {
            throw new CancellationException("Task " + task + " was cancelled normally.");
        }
        return task.驓();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
