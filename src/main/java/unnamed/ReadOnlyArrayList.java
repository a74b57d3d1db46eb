/*
 * Presents an array as a read-only Collection: every mutator throws UnsupportedOperationException.
 * size, isEmpty, contains and the iterator all work straight on the array. toArray() hands back
 * the array itself only when reuse is allowed and its runtime class is exactly Object[].
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class ReadOnlyArrayList<T> implements Collection<T> {
    /**
     * Held by reference, not copied, so later writes to the array show through this collection.
     */
    public final T[] array;
    /**
     * Lets toArray() return the backing array instead of a copy.
     */
    public final boolean reuseArray;

    @Override
    public final boolean add(T t) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(Collection<? extends T> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Linear scan: false when the end is reached without a match, true otherwise.
     */
    @Override
    public final boolean contains(Object element) {
        T[] items = this.array;
        boolean found = false;
        int index = 0;
        int i;
        // Null is matched by identity and other values with ObjectUtils.areEqual. The scan stops at
        // the first match.
        if (element == null) {
            i = 0;

            while (true) {
                if (i >= items.length) {
                    return found;
                }

                if (items[i] == null) {
                    break;
                }

                ++i;
            }
        } else {
            i = 0;

            while (true) {
                if (i >= items.length) {
                    return found;
                }

                if (ObjectUtils.areEqual(element, items[i])) {
                    break;
                }

                ++i;
            }
        }

        // After a match, i is the match's index, so found becomes true.
        if (i >= 0) {
            index = 1;
        }

        found = index != 0;
        return found;
    }

    /**
     * True for an empty argument; otherwise stops at the first element not contained. Example:
     * array [a, b] with elements [a, c] gives false at c.
     */
    @Override
    public final boolean containsAll(Collection<? extends Object> elements) {
        Iterable<? extends Object> iterable = (Iterable)elements;
        boolean result;
        if (((Collection)iterable).isEmpty()) {
            result = true;
        } else {
            Iterator iterator = iterable.iterator();

            do {
                if (!iterator.hasNext()) {
                    result = true;
                    return result;
                }
            } while(this.contains(iterator.next()));

            result = false;
        }

        return result;
    }

    @Override
    public final boolean isEmpty() {
        return this.array.length == 0;
    }

    @Override
    public final Iterator<T> iterator() {
        // Iterates the backing array directly.
        return new ArrayIterator<>(this.array);
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean removeAll(Collection<? extends Object> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean retainAll(Collection<? extends Object> elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return this.array.length;
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        return (T[]) AppUtils.copyToArray(this, array);
    }

    /**
     * Example: a backing String[] is copied into a new Object[] even with reuseArray set. A plain
     * Object[] with reuseArray set is returned as is.
     */
    @Override
    public final Object[] toArray() {
        Object[] array = this.array;
        return this.reuseArray && ObjectUtils.areEqual(array.getClass(), Object[].class) ? array : Arrays.copyOf(array, array.length, Object[].class);
    }

    public ReadOnlyArrayList(T[] array, boolean reuseArray) {
        this.array = array;
        this.reuseArray = reuseArray;
    }
}
