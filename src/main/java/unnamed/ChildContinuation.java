/*
 * Job node linking a child to a parent ContinuationBase: getParent and childCancelled cast the
 * node's job to ContinuationBase and delegate to it, and on completion the owner is notified
 * through onChildCancelled with that job, whatever the cause.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Job node attached to a parent job which implements [ChildHandle].
 */
final public class ChildContinuation extends JobNode implements ChildHandle {
	final public ContinuationOwner owner;

	public ChildContinuation(ContinuationBase owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Job getParent() {
		final ContinuationBase r = (ContinuationBase )job;
		return r;
	}

	@Override
	public boolean childCancelled(@NonNull Throwable cause) {
		final ContinuationBase r = (ContinuationBase )job;
		return r.childCancelled(cause);
	}
	
	/**
	 * The argument is cast to Throwable, so only null or a Throwable may be passed; the unit value
	 * is returned.
	 */
	@Override
	public Object invoke(Object cause) {
		onCompletion((Throwable) cause);
		return UnitValue.instance;
	}

	@Override
	public void onCompletion(Throwable cause) {
		final ContinuationBase r = (ContinuationBase )job;
		owner.onChildCancelled(r);
	}
}
