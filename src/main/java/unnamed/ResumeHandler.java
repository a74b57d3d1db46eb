/*
 * A cancellation callback tied to one continuation: invoked with a Throwable, it takes the
 * continuation's cancellation cause from parentJob and cancels with it. For a reusable
 * continuation it first works on the REUSABLE_STATE of the underlying DispatchedContinuation. It
 * retries compare-and-set until it stores the cause, finds a cause already there, or clears the
 * state.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ResumeHandler extends CancelHandlerBase
{
	public final CancellableContinuation<?> continuation;
	
	public ResumeHandler(CancellableContinuation<?> continuation)
	{
		super();
		this.continuation = continuation;
	}
	
	@Override
	public Object invoke(Object p1)
	{
		onCancel((Throwable) p1);
		return UnitValue.instance;
	}
	
	@Override
	public void onCancel(Throwable th)
	{
		Object job = parentJob;
		if (job == null)
		{
			job = null;
		}
		
		CancellableContinuation<?> cont = continuation;
		Throwable t = cont.getCancellationCause((CoroutineJob) job);
		if (cont.isReusable())
		{
			// a claimed reusable continuation keeps the cause instead of being cancelled now
			DispatchedContinuation dispatched = (DispatchedContinuation) cont.delegate;
			postpone:
			while (true)
			{
				AtomicReferenceFieldUpdater updater = DispatchedContinuation.REUSABLE_STATE;
				Object oldValue = updater.get(dispatched);
				Symbol FINISH = DispatchSymbols.REUSABLE_CLAIMED;
				
				if (ObjectUtils.areEqual(oldValue, FINISH))
				{
					do
					{
						if (updater.compareAndSet(dispatched, FINISH, t))
						{
							return;
						}
					}
					while (updater.get(dispatched) == FINISH);
					continue;
				}
				
				// A Throwable already stored means a cause is pending, so this call adds nothing;
				// any other state is cleared to null and cancellation goes ahead below.
				if (oldValue instanceof Throwable)
				{
					return;
				}
				
				do
				{
					if (updater.compareAndSet(dispatched, oldValue, null))
					{
						break postpone;
					}
				}
				while (updater.get(dispatched) == oldValue);
			}
		}
		
		cont.cancel(t);
		if (!cont.isReusable())
		{
			cont.detachChild();
		}
	}
}
