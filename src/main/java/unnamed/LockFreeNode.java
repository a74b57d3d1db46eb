/*
 * Node of a concurrent doubly linked list whose next and prev links are read and swapped
 * atomically through field updaters, without locks. Subclasses decide isRemoved, and remove
 * splices this node out by pointing its nearest live neighbours at each other. A next link holding
 * VectorMath.CLOSED_MARKER reads as null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LockFreeNode<N extends LockFreeNode<N>> {

    private volatile Object _next;
    private volatile Object _prev;

    public static final AtomicReferenceFieldUpdater NEXT_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeNode.class, Object.class, "_next");
    public static final AtomicReferenceFieldUpdater PREV_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeNode.class, Object.class, "_prev");

    public LockFreeNode(N prev) {
        this._prev = prev;
    }

    public abstract boolean isRemoved();

    public final void clearPrev() {
        // lazySet is an ordered but possibly delayed write, so other threads may still see the old
        // prev for a while.
        PREV_UPDATER.lazySet(this, null);
    }

    public final N getNext() {
        Object obj = NEXT_UPDATER.get(this);
        if (obj == VectorMath.CLOSED_MARKER) {
            return null;
        }
        return (N) obj;
    }

    // Links the nearest live neighbours on both sides of this node to each other,
    // retrying while either of them gets removed concurrently.
    public final void remove() {
        // A node whose next is null or closed is not linked forward and is left untouched.
        if (getNext() == null) {
            return;
        }
        retry:
        while (true) {
            AtomicReferenceFieldUpdater prevUpdater = PREV_UPDATER;
            LockFreeNode prev = (LockFreeNode) prevUpdater.get(this);
            // Walks back past removed predecessors; prev may end up null.
            while (prev != null && prev.isRemoved()) {
                prev = (LockFreeNode) prevUpdater.get(prev);
            }
            LockFreeNode next = getNext();
            // Walks forward past removed successors, stopping at one whose next is null even if
            // that node is removed.
            while (next.isRemoved()) {
                LockFreeNode nextNext = next.getNext();
                if (nextNext == null) {
                    break;
                }
                next = nextNext;
            }
            while (true) {
                Object oldPrev = prevUpdater.get(next);
                // The cast binds before ==, so a next whose prev is null keeps null; otherwise it
                // gets the live predecessor found above.
                LockFreeNode newPrev = (LockFreeNode) oldPrev == null ? null : prev;
                do {
                    if (prevUpdater.compareAndSet(next, oldPrev, newPrev)) {
                        if (prev != null) {
                            NEXT_UPDATER.set(prev, next);
                        }
                        // If a neighbour was removed while linking, the splice may point at a dead
                        // node, so the neighbour search starts over.
                        if (next.isRemoved() && next.getNext() != null
                                || prev != null && prev.isRemoved()) {
                            continue retry;
                        }
                        return;
                    }
                } while (prevUpdater.get(next) == oldPrev);
            }
        }
    }
}
