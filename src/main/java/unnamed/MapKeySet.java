package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Live key view of a BackingMap. Every read and write goes to the map, so changes show in both
 * directions.
 */
public final class MapKeySet<E> extends AbstractSizedSet<E> implements Serializable {
    public static final MapKeySet EMPTY;
    public final BackingMap<E, ?> backingMap;

    static {
        BackingMap emptyMap = BackingMap.EMPTY;
        // Shared empty view over BackingMap.EMPTY.
        EMPTY = new MapKeySet<>(BackingMap.EMPTY);
    }

    public MapKeySet(BackingMap<E, ?> backingMap) {
        this.backingMap = backingMap;
    }

    @Override
    public final boolean add(E element) {
        // A negative result from addKey counts as not added.
        return this.backingMap.addKey(element) >= 0;
    }

    @Override
    public final boolean addAll(Collection<? extends E> elements) {
        // Mutability is checked up front, so a read-only map fails even for an empty collection or
        // a call that changes nothing.
        this.backingMap.checkIsMutable();
        return super.addAll((Collection) elements);
    }

    @Override
    public final void clear() {
        this.backingMap.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return this.backingMap.containsKey(element);
    }

    @Override
    public final boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public final Iterator<E> iterator() {
        BackingMap<E, ?> backingMap = this.backingMap;
        return new BackingMap.KeyIterator<>(backingMap);
    }

    @Override
    public final boolean remove(Object element) {
        BackingMap<E, ?> backingMap = this.backingMap;
        backingMap.checkIsMutable();
        // A negative index means the key is absent; only a found key is removed.
        int i = backingMap.findKey((E) element);
        if (i < 0) {
            return false;
        }
        backingMap.removeKeyAt(i);
        return true;
    }

    @Override
    public final boolean removeAll(Collection<? extends Object> elements) {
        this.backingMap.checkIsMutable();
        return super.removeAll((Collection) elements);
    }

    @Override
    public final boolean retainAll(Collection<? extends Object> elements) {
        this.backingMap.checkIsMutable();
        return super.retainAll((Collection) elements);
    }

    @Override
    public final int getSize() {
        // Size is the map's key count, not a separate counter.
        return this.backingMap.keyCount;
    }

    public MapKeySet() {
        this(new BackingMap<>());
    }
}
