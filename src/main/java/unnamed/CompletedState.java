/*
 * Holds a completed result together with its cancel handler, cancellation callback, idempotent
 * resume token and cancellation cause, all in final fields. The second constructor and the static
 * copy both take an int mask whose bits 1, 2, 4, 8 and 16 match the five fields in declaration
 * order. equals, hashCode and toString cover all five fields, and toString labels the record
 * CompletedContinuation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CompletedState {
	public final Object result;
	public final CancelHandler cancelHandler;
	public final Function1<Throwable, UnitValue> onCancellation;
	public final Object idempotentResume;
	public final Throwable cancelCause;

	public CompletedState(Object result, CancelHandler cancelHandler, Function1<? super Throwable, UnitValue> onCancellation, Object idempotentResume, Throwable cancelCause) {
		this.result = result;
		this.cancelHandler = cancelHandler;
		this.onCancellation = (Function1<Throwable, UnitValue>) onCancellation;
		this.idempotentResume = idempotentResume;
		this.cancelCause = cancelCause;
	}

	/**
	 * A set bit clears the matching argument to null: 2 drops cancelHandler, 4 drops
	 * onCancellation and 16 drops the exception, while idempotentResume is always null here.
	 * Example: mask 6 keeps only result and the exception.
	 */
	public CompletedState(Object result, CancelHandler cancelHandler, Function1 onCancellation, CancellationException cancellationException, int mask) {
		this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, null, (mask & 16) != 0 ? null : cancellationException);
	}

	/**
	 * For each set bit the field comes from completedState, otherwise from the argument or null:
	 * bit 1 result (else null), 2 handler (else the cancelHandler argument), 4 onCancellation
	 * (else null), 8 idempotentResume (else null), 16 cause (else cancellationException). Example:
	 * mask 15 copies everything but takes the new cause.
	 */
	public static CompletedState copy(CompletedState completedState, CancelHandler cancelHandler, CancellationException cancellationException, int mask) {
		Object resume = null;
		Object result = (mask & 1) != 0 ? completedState.result : null;
		if ((mask & 2) != 0) {
			cancelHandler = completedState.cancelHandler;
		}
		CancelHandler handler = cancelHandler;
		Function1 onCancellation = (mask & 4) != 0 ? completedState.onCancellation : null;
		if ((mask & 8) != 0) {
			resume = completedState.idempotentResume;
		}
		Object idempotentResume = resume;
		Throwable cause = (mask & 16) != 0 ? completedState.cancelCause : cancellationException;
		return new CompletedState(result, handler, onCancellation, idempotentResume, cause);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CompletedState)) {
			return false;
		}
		CompletedState completedState = (CompletedState) other;
		if (!ObjectUtils.areEqual(this.result, completedState.result)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.cancelHandler, completedState.cancelHandler)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.onCancellation, completedState.onCancellation)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.idempotentResume, completedState.idempotentResume)) {
			return false;
		}
		if (!ObjectUtils.areEqual(this.cancelCause, completedState.cancelCause)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		Object result = this.result;
		int i = 0;
		// Folds the five fields in order with multiplier 31, counting null as 0, so it agrees with
		// equals, which compares the same fields.
		int hashCode = 31 * ((result == null ? 0 : result.hashCode()) + 0);
		CancelHandler handler = this.cancelHandler;
		int hashCode2 = (hashCode + (handler == null ? 0 : handler.hashCode())) * 31;
		Function1<Throwable, UnitValue> onCancel = this.onCancellation;
		int hashCode3 = (hashCode2 + (onCancel == null ? 0 : onCancel.hashCode())) * 31;
		Object resume = this.idempotentResume;
		int hashCode4 = (hashCode3 + (resume == null ? 0 : resume.hashCode())) * 31;
		Throwable cause = this.cancelCause;
		if (cause != null) {
			i = cause.hashCode();
		}
		return hashCode4 + i;
	}

	@Override
	public java.lang.String toString() {
		return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
	}
}
