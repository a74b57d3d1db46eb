/*
 * Bridges a Play services Task to a continuation: an exception resumes it with an Outcome.Failure
 * wrapping that exception, a task cancelled without exception cancels it with a null cause, and
 * otherwise it resumes with the task result.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final public class TaskResultListener<TResult> implements OnCompleteListener<TResult> {
	final public Continuation<Object> continuation;

	public TaskResultListener(@NonNull ResumableContinuation continuation) {
		this.continuation = continuation;
	}

	@Override
	public void onComplete(@NonNull Task<TResult> task) {
		final Exception exception = task.getException();
		final Continuation<Object> continuation = this.continuation;
		if (exception == null) {
			if (task.isCanceled()) {
				continuation.cancel(null);
			} else {
				continuation.resume(task.getResult());
			}
		} else {
			continuation.resume(new Outcome.Failure(exception));
		}
	}
}
