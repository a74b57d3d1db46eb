/*
 * Runnable that reports one finished work item to every outer listener of a WorkManager Processor.
 * The reschedule flag passed along is always false.
 */
package unnamed;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.Iterator;

public final class ListenerNotifier implements Runnable {
    public final Processor processor;
    /**
     * Fixed at false, so no notification from here ever asks a listener to reschedule.
     */
    public final boolean needsReschedule = false;
    public final WorkGenerationalId workId;

    public ListenerNotifier(Processor processor, WorkGenerationalId workGenerationalId) {
        this.processor = processor;
        this.workId = workGenerationalId;
    }

    @Override
    public final void run() {
        Processor processor = this.processor;
        WorkGenerationalId workGenerationalId = this.workId;
        boolean reschedule = this.needsReschedule;
        // Listeners are iterated and called while mLock is held, so every onExecuted runs inside
        // that lock.
        synchronized (processor.mLock) {
            Iterator iterator = processor.mOuterListeners.iterator();
            while (iterator.hasNext()) {
                ((ExecutionListener) iterator.next()).onExecuted(workGenerationalId, reschedule);
            }
        }
    }
}
