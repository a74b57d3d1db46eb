/*
 * Continuation that accepts either a value or a failure, the failure wrapped in
 * CompletedExceptionally, and hands it to tryResume against the current state; each call returns
 * false on CLOSED and true otherwise.
 */
package unnamed;

import androidx.annotation.NonNull;

final public class ErrorableContinuation<T> extends ContinuationBase implements ErrorableSink<T> {

	public ErrorableContinuation(boolean isActive) {
		super(isActive);
	}
	
	@Override
	public final boolean onFailure(@NonNull Throwable throwable) {
		final CompletedExceptionally c = new CompletedExceptionally(throwable, false);
		Object tmp;
		// The loop condition reduces to repeating while tryResume returns RETRY, rereading the
		// state on each pass.
		do {
			tmp = tryResume(getState(), c);
			if (tmp == AppUtils.CLOSED) {
				return false;
			}
		} while (!(tmp == AppUtils.OK || tmp != AppUtils.RETRY));
		return true;
	}
	
	@Override
	public final boolean onValue(T value) {
		Object tmp;
		do {
			tmp = tryResume(getState(), value);
			if (tmp == AppUtils.CLOSED) {
				return false;
			}
		} while (!(tmp == AppUtils.OK || tmp != AppUtils.RETRY));
		return true;
	}
	
}
