/*
 * Static helpers that run a Task either by launching a GlobalScope coroutine wrapped in
 * DelayedTask, with the dispatcher chosen by method, or by handing it to ResultTask's internal
 * executor and attaching a TaskCompleter listener. Task is a Callback whose cancel does nothing,
 * and Task2 lets a subclass put its body in execute2.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class MainThreadRunner {
	public static void runNow(final Task task) {
		// On the main thread the task goes to Dispatchers.getMain() with zero delay, and on any
		// other thread to Dispatchers.getIO().
		if (Looper.getMainLooper().isCurrentThread()) {
			BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DelayedTask(0L, task, null));
		} else {
			BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DelayedTask(0L, task, null));
		}
	}

	public static void runDelayed(Task task, long elapsedTime) {
		// elapsedTime goes to DelayedTask where the other methods pass 0, and the task runs on
		// Dispatchers.getDefault.
		BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new DelayedTask(elapsedTime, task, null));
	}

	public static void runInBackground(Task task) {
		// Uses the immediate main dispatcher with zero delay.
		BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain().getImmediate(), CoroutineStart.DEFAULT, new DelayedTask(0L, task, null));
	}

	public static void runInNewThread(Task job) {
		final Executor executor = ResultTask.INTERNAL_EXECUTOR;
		try {
			final TaskWrapper taskWrapper = new TaskWrapper(job);
			final TaskHolder holder = new TaskHolder();
			try {
				// If the executor throws, the holder is failed with an ExecutorException wrapping
				// the cause; either way, the TaskCompleter listener is attached afterwards on the
				// direct executor.
				executor.execute(() -> holder.complete(taskWrapper));
			} catch (Exception e) {
				holder.fail(new ExecutorException(e));
			}
			((ResultTask) holder.task).addOnCompleteListener(new TaskCompleter(job), ResultTask.DIRECT_EXECUTOR);
		} catch (OutOfMemoryError e) {
			ActivityTracker.logError("no memory to create a thread", e);
		}
	}

	public interface Callback {
		void execute();
		void cancel();
	}

	public abstract static class Task extends DefaultCallback {
	}

	/**
	 * A task whose body may be given as execute2() instead of execute().
	 */
	public abstract static class Task2 extends Task {
		@Override
		public void execute() {
			execute2();
		}

		/**
		 * Empty default, so a Task2 that overrides neither method does nothing when executed.
		 */
		public void execute2() { }
	}

	public abstract static class DefaultCallback implements Callback {
		@Override
		public void cancel() { }
	}
}
