/*
 * Live view of an IndexedHashMap's keys as a set. Lookup, emptiness, clearing and removal go
 * straight to the map, iteration uses the map's KeyIterator, and size reads its length field.
 * Adding keys is not supported.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapKeySetView<E> extends AbstractSizedSet<E> {
	@Override
	public final boolean add(E e) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(Collection<? extends E> collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clear() {
		map.clear();
	}

	@Override
	public final boolean contains(Object obj) {
		return this.map.containsKey(obj);
	}

	@Override
	public final boolean isEmpty() {
		return this.map.isEmpty();
	}

	@Override
	public final Iterator<E> iterator() {
		return new IndexedHashMap.KeyIterator<>(this.map);
	}

	@Override
	public final boolean remove(Object obj) {
		IndexedHashMap<E, ?> indexedMap = this.map;
		// Mutability is checked before the lookup, so the check runs even when the key is absent.
		indexedMap.checkMutable();
		// A negative index means the key is missing, and remove then returns false.
		int index = indexedMap.findKey((E) obj);
		if (index >= 0) {
			indexedMap.removeKeyAt(index);
			if (index >= 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean removeAll(Collection<? extends Object> collection) {
		// The check runs up front, so it happens even when nothing in the collection matches.
		map.checkMutable();
		return super.removeAll(collection);
	}

	@Override
	public final boolean retainAll(Collection<? extends Object> collection) {
		map.checkMutable();
		return super.retainAll(collection);
	}

	public final IndexedHashMap<E, ?> map;

	public MapKeySetView(IndexedHashMap<E, ?> indexedMap) {
		map = indexedMap;
	}

	@Override
	public final int computeSize() {
		return this.map.length;
	}
}
