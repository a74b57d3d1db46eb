/*
 * Holds four named Symbol markers and two integers computed once, at class initialization, by
 * CoroutineSupport.systemProp from the kotlinx.coroutines.semaphore property names and numbers
 * shown.
 */
package unnamed;

public final class SemaphoreConstants
{

	public static final int maxSpinCycles;

	public static final Symbol permit = new Symbol(3, "PERMIT");

	public static final Symbol taken = new Symbol(3, "TAKEN");

	public static final Symbol broken = new Symbol(3, "BROKEN");

	public static final Symbol cancelled = new Symbol(3, "CANCELLED");

	public static final int segmentSize;

	static
	{
		maxSpinCycles = CoroutineSupport.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
		segmentSize = CoroutineSupport.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);

	}
}
