/*
 * Iterable over an IteratorBlock; each iterator() call passes the stored source to
 * AppUtils.wrapIterator.
 */
package unnamed;

import java.util.Iterator;

public final class WrappedIterable implements ItemIterable<Object>
{
	public final IteratorBlock source;

	public WrappedIterable(IteratorBlock source)
	{
		this.source = source;
	}

	@Override
	public final Iterator<Object> iterator()
	{
		return AppUtils.wrapIterator(this.source);
	}
}
