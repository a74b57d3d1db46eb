/*
 * Completes a review-info request into a Boolean continuation. The shared requesting flag is
 * cleared on every path, the ReviewInfo is stored only on success, and the continuation resumes
 * with true on success, or with false on failure or when its Job exists and is no longer active.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

final public class ReviewCompleteListener<TResult> implements OnCompleteListener<ReviewInfo> {
	final public Continuation<Boolean> continuation;

	public ReviewCompleteListener(@NonNull ResumableContinuation continuation) {
		this.continuation = continuation;
	}

	@Override
	public void onComplete(@NonNull Task<ReviewInfo> task) {
		// a job that is no longer active gets false
		final Job job = continuation.getContext().get(Job.Key.instance);

		if (job != null && !job.isActive()) {
			LaunchReviewOwner.requesting = false;
			continuation.resume(false);
		} else if (task.isSuccessful()) {
			LaunchReviewOwner.reviewInfo = task.getResult();
			LaunchReviewOwner.requesting = false;
			continuation.resume(true);
		} else {
			LaunchReviewOwner.requesting = false;
			continuation.resume(false);
		}
	}
}
