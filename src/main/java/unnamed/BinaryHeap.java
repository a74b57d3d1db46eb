/*
 * A min-heap stored in an array and ordered by each element's compareTo. After every move, each
 * element is told its slot through onPositionChanged, and it is told its owner through onResult.
 * add appends an element and sifts it up. removeAt moves the last element into the vacated slot
 * and sifts it up or down, then detaches the removed one. The element count lives in a volatile
 * field that is read and written through an atomic field updater.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class BinaryHeap<T extends PositionListener & Comparable<? super T>> {
    /**
     * The updater is bound to the field by the name "_size", so renaming that field makes class
     * initialization fail.
     */
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size");

    private volatile int _size;
    /**
     * Created lazily with capacity 4 and doubled when full. Slots at and beyond the current size
     * hold null, because the array starts empty, copyOf pads with null and removeAt clears the
     * freed slot.
     */
    public T[] items;

    /**
     * Takes an index from 0 to size - 1. It returns the element that was there, with its owner
     * cleared and its position set to -1.
     */
    public final T removeAt(int i) {
        T[] positionListenerArr = this.items;
        SIZE_UPDATER.set(this, SIZE_UPDATER.get(this) - 1);
        // When i was the last slot nothing has to move. Otherwise the last element is swapped into
        // slot i.
        if (i < SIZE_UPDATER.get(this)) {
            swap(i, SIZE_UPDATER.get(this));
            // The parent of slot i is (i - 1) / 2; for example slot 5 has parent 2, and slots 1
            // and 2 both have parent 0.
            int i2 = (i - 1) / 2;
            // The moved element climbs when it is smaller than its parent and otherwise sinks,
            // since only one of the two directions can apply.
            if (i > 0 && ((Comparable) positionListenerArr[i]).compareTo(positionListenerArr[i2]) < 0) {
                swap(i, i2);
                while (i2 > 0) {
                    T[] positionListenerArr2 = this.items;
                    int i3 = (i2 - 1) / 2;
                    if (((Comparable) positionListenerArr2[i3]).compareTo(positionListenerArr2[i2]) <= 0) {
                        break;
                    }
                    swap(i2, i3);
                    i2 = i3;
                }
            } else {
                // Sift the moved element down until both children are not smaller
                while (true) {
                    int i4 = (i * 2) + 1;
                    if (i4 >= SIZE_UPDATER.get(this)) {
                        break;
                    }
                    T[] positionListenerArr2 = this.items;
                    int i5 = i4 + 1;
                    // Picks the smaller child. The right child i4 + 1 is chosen only when it
                    // exists and compares strictly less than the left child.
                    if (!(i5 >= SIZE_UPDATER.get(this) || ((Comparable) positionListenerArr2[i5]).compareTo(positionListenerArr2[i4]) >= 0)) {
                        i4 = i5;
                    }
                    // Sinking stops once the element is no greater than its smaller child.
                    if (((Comparable) positionListenerArr2[i]).compareTo(positionListenerArr2[i4]) <= 0) {
                        break;
                    }
                    swap(i, i4);
                    i = i4;
                }
            }
        }
        // After the swap, the removed element sits in the old last slot, whose index equals the
        // new size.
        T t = positionListenerArr[SIZE_UPDATER.get(this)];
        t.onResult(null);
        t.onPositionChanged(-1);
        positionListenerArr[SIZE_UPDATER.get(this)] = null;
        return t;
    }

    /**
     * Exchanges two slots and reports the new index of each element, so each element's recorded
     * position stays in step with the array.
     */
    public final void swap(int i, int i2) {
        T[] positionListenerArr = this.items;
        T t = positionListenerArr[i2];
        T t2 = positionListenerArr[i];
        positionListenerArr[i] = t;
        positionListenerArr[i2] = t2;
        t.onPositionChanged(i);
        t2.onPositionChanged(i2);
    }

    public final void add(Heap.HeapElement heapElement) {
        PositionListener positionListener = heapElement;
        // Tags the element with this heap as its owner. The cast requires the runtime object to
        // implement Heap.HeapOwner, or it throws ClassCastException.
        positionListener.onResult((Heap.HeapOwner) this);
        PositionListener[] positionListenerArr = this.items;
        if (positionListenerArr == null) {
            positionListenerArr = new PositionListener[4];
            this.items = (T[]) positionListenerArr;
        } else if (SIZE_UPDATER.get(this) >= positionListenerArr.length) {
            // Doubles the capacity, so a full array of 4 grows to 8 and then to 16.
            positionListenerArr = Arrays.copyOf(positionListenerArr, SIZE_UPDATER.get(this) * 2);
            this.items = (T[]) positionListenerArr;
        }
        int i = SIZE_UPDATER.get(this);
        SIZE_UPDATER.set(this, i + 1);
        positionListenerArr[i] = positionListener;
        // The slot is recorded directly here; later moves report it through onPositionChanged.
        heapElement.index = i;
        // Climbs while the parent compares greater. A tie with the parent stops the climb.
        while (i > 0) {
            T[] positionListenerArr2 = this.items;
            int i2 = (i - 1) / 2;
            if (((Comparable) positionListenerArr2[i2]).compareTo(positionListenerArr2[i]) <= 0) {
                return;
            }
            swap(i, i2);
            i = i2;
        }
    }
}
