/*
 * Lets subclasses supply list size and index removal through getSize and removeAt; the final size
 * and remove overrides only forward there.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractDelegatingList<E> extends AbstractList<E> implements List<E> {
	public abstract int getSize();

	public abstract E removeAt(int idx);

	@Override
	public final E remove(int idx) {
		return removeAt(idx);
	}

	@Override
	public final int size() {
		return getSize();
	}
}
