/*
 * An error handler that declines every throwable, because canHandle always returns false.
 */
package unnamed;

public final class IgnoredErrorHandler extends BaseErrorHandler {
	public IgnoredErrorHandler(HandlerOwner owner) {
		super(owner);
	}

	@Override
	public final boolean canHandle(Throwable exception) {
		return false;
	}
}
