/*
 * A semaphore segment with its own atomic slot array. The array and getSize both use
 * SemaphoreConstants.segmentSize, so they always agree. toString shows the id and hash code.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.slots = new AtomicReferenceArray(SemaphoreConstants.segmentSize);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SemaphoreSegment[id=");
        sb.append(this.id);
        sb.append(", hashCode=");
        sb.append(this.hashCode());
        sb.append(']');
        return sb.toString();
    }

    @Override
    public final int getSize() {
        return SemaphoreConstants.segmentSize;
    }

    @Override
    public final void onSlotCancelled(int index, CoroutineContext context) {
        // The slot gets the cancelled marker before cleanUp is called; the context argument is not
        // used.
        this.slots.set(index, SemaphoreConstants.cancelled);
        this.cleanUp();
    }
}
