/*
 * A slot whose _state, read and written only through stateUpdater, is null while free and
 * CoroutineSupport.NONE once allocate claims it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateSlot extends FlowSlot
{
	public static final AtomicReferenceFieldUpdater stateUpdater =
			AtomicReferenceFieldUpdater.newUpdater(StateSlot.class, Object.class, "_state");

	private volatile Object _state = null;

	// claims the slot when it is still free
	@Override
	public final boolean allocate(Object oidx)
	{
		boolean result;
		if (stateUpdater.get(this) != null) result = false;
		else
		{
			stateUpdater.set(this, CoroutineSupport.NONE);
			result = true;
		}

		return result;
	}

	/**
	 * Setting null makes the slot claimable again; the argument is ignored, as is the one allocate
	 * takes.
	 */
	public final void clear(SlotOwner oidx)
	{
		stateUpdater.set(this, null);
	}
}
