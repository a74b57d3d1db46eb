/*
 * Coroutine dispatcher that runs work on a wrapped Executor, and implements Delay so timed resumes
 * use the executor's own scheduler when it is a ScheduledExecutorService. The constructor invokes
 * the reflective method cached as ReflectionCache.setRemoveOnCancelPolicy with true on a
 * ScheduledThreadPoolExecutor. Dispatching and scheduling handle rejection the same way: the
 * context gets a CancellationException wrapping the rejection, and the work moves to the IO
 * dispatcher or to DefaultExecutor. Closing shuts the executor down only when it is an
 * ExecutorService, and equality and hashing follow the executor's identity.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationKt;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Dispatchers;

public final class ExecutorDispatcher extends CloseableBase implements Delay {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        Method method = ReflectionCache.setRemoveOnCancelPolicy;
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            }
            // Other executor kinds are left unchanged, and a failing reflective call is ignored,
            // so the constructor does not throw from this step.
            if (scheduledThreadPoolExecutor == null) {
                return;
            }
            Method method2 = ReflectionCache.setRemoveOnCancelPolicy;
            if (method2 == null) {
                return;
            }
            method2.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
        } catch (Throwable unused) {
        }
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final void close() {
        ExecutorService executorService;
        Executor executor = this.executor;
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        } else {
            executorService = null;
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Two dispatchers are equal only when they wrap the same executor instance, which matches
        // the identity-based hashCode.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }

    @Override
    public final void scheduleResumeAfterDelay(long j, CancellableContinuation<? super Unit> resumeTarget) {
        ScheduledExecutorService scheduledExecutorService;
        ScheduledFuture<?> scheduledFuture;
        Executor executor = this.executor;
        ScheduledFuture<?> scheduledFuture2 = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        } else {
            scheduledExecutorService = null;
        }
        if (scheduledExecutorService != null) {
            ScheduleTask scheduleTask = new ScheduleTask(this, 6, resumeTarget);
            try {
                // The delay j is taken in milliseconds.
                scheduledFuture = scheduledExecutorService.schedule(scheduleTask, j, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                AppUtils.handleException(resumeTarget.getContext(), cancellationException);
                scheduledFuture = null;
            }
            if (scheduledFuture != null) {
                scheduledFuture2 = scheduledFuture;
            }
        }
        if (scheduledFuture2 != null) {
            // Registers a FutureHandle over the future to run when the continuation is cancelled.
            CancellableContinuationKt.disposeOnCancellation(resumeTarget, new FutureHandle(0, scheduledFuture2));
        } else {
            // Executors that cannot schedule, and schedules that were rejected, hand the wait to
            // DefaultExecutor.
            DefaultExecutor.INSTANCE.scheduleResumeAfterDelay(j, resumeTarget);
        }
    }

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            AppUtils.handleException(coroutineContext, cancellationException);
            // After the rejection is reported, the runnable still runs on the IO dispatcher.
            Dispatchers.getIO().dispatch(coroutineContext, runnable);
        }
    }

    @Override
    public final Object delay(long time, Continuation<? super Unit> continuation) {
        return Delay.DefaultImpls.delay(this, time, continuation);
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context) {
        // Timeouts never use the wrapped executor; they always go to DefaultExecutor.
        return DefaultExecutor.INSTANCE.invokeOnTimeout(timeMillis, block, context);
    }
}
