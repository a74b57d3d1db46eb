/*
 * Critical section that, when run under a datatransport SynchronizationGuard, asks the uploader's
 * work scheduler to schedule another upload attempt for one transport context.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class RescheduleCriticalSection implements SynchronizationGuard.CriticalSection {
    public final TransportContext transportContext;
    public final int attemptNumber;
    public final Uploader uploader;

    public RescheduleCriticalSection(final Uploader uploader, final TransportContext transportContext, final int attemptNumber) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attemptNumber = attemptNumber;
    }

    @Override
    public final Object execute() {
        // Schedules the next attempt, so attemptNumber 2 becomes attempt 3; null is returned
        // because this action has no result for the guard to pass back.
        this.uploader.workScheduler.schedule(this.transportContext, this.attemptNumber + 1);
        return null;
    }
}
