/*
 * Int-indexed array that grows on demand and returns null for positions past its end. Reads take
 * one snapshot of the volatile backing array. put writes in place when the index fits; otherwise
 * it copies into a larger array and publishes that array.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Specially designed for concurrent read and write usages.
 */
public final class AtomicSparseArray<T> {
    private volatile AtomicReferenceArray<T> array;

    public AtomicSparseArray(int capacity) {
        array = new AtomicReferenceArray<T>(capacity);
    }

    public T get(int position) {
        AtomicReferenceArray<T> array = this.array;
        // A negative position still reaches the backing array, which throws
        // IndexOutOfBoundsException.
        return position < array.length() ? array.get(position) : null;
    }

    public void put(int position, EntryTable.Entry value) {
        AtomicReferenceArray<T> oldArray = array;
        int currentCapacity = oldArray.length();

        if (position < currentCapacity) {
            oldArray.set(position, (T) value);
        } else {
            // The new length is the larger of double the old length and position + 1. For example,
            // capacity 4 with position 5 gives 8, capacity 4 with position 10 gives 11, and
            // capacity 0 with position 0 gives 1.
            AtomicReferenceArray<T> ret = new AtomicReferenceArray<T>(position + 1 < currentCapacity * 2 ? currentCapacity * 2 : position + 1);
            for (int i = 0; i < currentCapacity; i++) {
                ret.set(i, oldArray.get(i));
            }
            ret.set(position, (T) value);
            array = ret;
        }
    }

    public int size() {
        // Reports the backing capacity, not how many entries are set.
        return array.length();
    }
}
