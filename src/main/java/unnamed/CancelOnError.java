/*
 * Callback taking a Throwable that ignores the error itself, cancels the owner and returns the
 * unit value.
 */
package unnamed;

public final class CancelOnError extends Lambda implements Function1 {
	public final Cancellable owner;

	public CancelOnError(Cancellable owner) {
		super(1);
		this.owner = owner;
	}

	@Override
	public final Object invoke(Object obj) {
		Throwable error = (Throwable) obj;
		this.owner.cancel();
		return UnitValue.instance;
	}
}
