/*
 * Keeps a lock-free state in a volatile field changed only through an AtomicReferenceFieldUpdater.
 * The state is one of the AppUtils markers EMPTY, RESUMED or CANCELLED, an AsyncContinuation, a
 * Cancellation, or a list of the items offered so far. trySelect appends an item by building a new
 * list and swapping it in with compareAndSet, and matches reports whether that store succeeded.
 * cancel, and invoke through it, move the state to CANCELLED unless it is RESUMED.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelWaiter<R> extends AbstractWaiter implements PairMatcher, Cancellable {
    public static final AtomicReferenceFieldUpdater STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ChannelWaiter.class, Object.class, "state");
    private volatile Object state;

    @Override
    public final Object invoke(Object o) {
        // The argument is treated as the cancellation cause; the shared unit value is returned.
        cancel((Throwable) o);
        return UnitValue.instance;
    }

    public final class Cancellation {
    }

    @Override
    public final boolean matches(Object o, Object o1) {
        return ChannelWaiter.this.trySelect(o) == 1;
    }

    @Override
    public final void dispose(Job<?> job, int index) {
    }

    // Returns 1 once the item is stored, 2 when cancelled, 3 when already resumed.
    public final int trySelect(Object o) {
        while (true) {
            AtomicReferenceFieldUpdater updater = STATE_UPDATER;
            Object current = updater.get(this);
            if (current instanceof AsyncContinuation) {
                // While an AsyncContinuation sits in the field, the loop keeps re-reading until
                // the state changes.
                continue;
            }
            if (ObjectUtils.areEqual(current, AppUtils.RESUMED) || current instanceof ChannelWaiter.Cancellation) {
                return 3;
            }
            if (ObjectUtils.areEqual(current, AppUtils.CANCELLED)) {
                return 2;
            }
            if (ObjectUtils.areEqual(current, AppUtils.EMPTY)) {
                // First item: EMPTY is replaced by a one-element list.
                List list = Collections.singletonList(o);
                do {
                    if (updater.compareAndSet(this, current, list)) {
                        return 1;
                    }
                } while (updater.get(this) == current);
                continue;
            }
            if (!(current instanceof List)) {
                throw new IllegalStateException(("Unexpected state: " + current).toString());
            }
            Collection collection = (Collection) current;
            // Copy-on-write: the stored list is never modified, so [a, b] is replaced by a new [a,
            // b, o] sized 3.
            ArrayList arrayList = new ArrayList<>(collection.size() + 1);
            arrayList.addAll(collection);
            arrayList.add(o);
            do {
                if (updater.compareAndSet(this, current, arrayList)) {
                    return 1;
                }
            } while (updater.get(this) == current);
        }
    }

    @Override
    public final void cancel(Throwable cause) {
        while (true) {
            AtomicReferenceFieldUpdater updater = STATE_UPDATER;
            Object current = updater.get(this);
            // Compares by reference, unlike trySelect, which uses areEqual.
            if (current == AppUtils.RESUMED) {
                return;
            }
            // Any other state, including a stored list or an earlier CANCELLED, is overwritten
            // with CANCELLED.
            Object token = AppUtils.CANCELLED;
            do {
                if (updater.compareAndSet(this, current, token)) {
                    return;
                }
            } while (updater.get(this) == current);
        }
    }
}
