/*
 * Thread factory that gives every thread the same fixed name and maximum priority; threads are
 * returned unstarted.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory
{
	public final String threadName;

	public PriorityThreadFactory(String threadName)
	{
		this.threadName = threadName;
	}

	@Override
	public final Thread newThread(Runnable target)
	{
		final Thread t = new Thread(target, this.threadName);
		t.setPriority(Thread.MAX_PRIORITY);
		return t;
	}
}
