/*
 * A JobBase whose isCancellable always answers false; nothing else is overridden.
 */
package unnamed;

public class NonCancellableHandler extends JobBase
{
	@Override
	public final boolean isCancellable()
	{
		return false;
	}
}
