/*
 * A Runnable whose kind picks an action over three untyped arguments. Kind 1 reads a worker's
 * Boolean result from a future, then synchronizes on the processor's ゲ field, calls ڧ when 鱆
 * returns this same wrapper for the id's 鼉 string, and passes the id and result to each listener
 * in 襱. Any kind other than 0 and 1 passes a Callable, Executor and TaskCompletionSource to
 * Utils.鶺.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
	public final int kind;
	public final Object first, second, third;

	public TaskRunnable(Object first, Object second, Object third, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				throw null;
			case 1:
				Processor processor = (Processor) first;
				Future<Boolean> future = (ListenableFuture<Boolean>) second;
				WorkerWrapper wrapper = (WorkerWrapper) third;

				// stays true when the result cannot be read
				boolean result = true;
				try {
					// get blocks this thread until the future completes.
					result = future.get();
				} catch (InterruptedException | ExecutionException exception) {
				}
				// Listener notification happens inside the same synchronized block as the ڧ call.
				synchronized (processor.ゲ) {
					final WorkGenerationalId id = WorkSpecKt.鼉(wrapper.蠫);
					final String workSpecId = id.鼉;
					final WorkerWrapper actual = processor.鱆(workSpecId);
					// This is an identity comparison, so ڧ runs only when the wrapper found for
					// this id is the very instance this task was built with.
					if (actual == wrapper) {
						processor.ڧ(workSpecId);
					}
					Logger.鼉().getClass();
					for (final ExecutionListener listener : (ArrayList<ExecutionListener>) processor.襱) {
						listener.欘(id, result);
					}
				}
				break;
			default:
				Utils.鶺((Callable) first, (Executor) second, (TaskCompletionSource) third);
				break;
		}
	}
}
