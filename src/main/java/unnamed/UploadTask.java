/*
 * Runs one upload attempt for a transport context on behalf of an Uploader. It first runs a
 * critical section built around the event store under the uploader's SynchronizationGuard, then
 * checks the active network. When connected, it passes the context and attempt number to the
 * uploader's 鼉 method. Otherwise it runs a RescheduleCriticalSection under the guard. The
 * completion runnable runs at the end on every path.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Objects;

public final class UploadTask implements Runnable {
    public final int attempt;
    public final TransportContext context;
    public final Runnable onComplete;
    public final Uploader uploader;

    public UploadTask(Uploader uploader, TransportContext transportContext, int i, Runnable runnable) {
        this.uploader = uploader;
        this.context = transportContext;
        this.attempt = i;
        this.onComplete = runnable;
    }

    @Override
    public void run() {
        Uploader uploader = this.uploader;
        TransportContext transportContext = this.context;
        int i = this.attempt;
        Runnable runnable = this.onComplete;
        SynchronizationGuard synchronizationGuard = uploader.ジ;
        try {
            EventStore eventStore = uploader.鱆;
            // requireNonNull throws NullPointerException if the store is missing, before the guard
            // is entered.
            Objects.requireNonNull(eventStore);
            synchronizationGuard.鱆(new androidx.core.view.inputmethod.gjt(6, eventStore));
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.鼉.getSystemService("connectivity")).getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network and is handled like a
            // disconnected one.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                uploader.鼉(transportContext, i);
                // Returning here still runs the finally block, so onComplete fires on this path
                // too.
                return;
            }
            synchronizationGuard.鱆(new RescheduleCriticalSection(uploader, transportContext, i));
        } catch (SynchronizationException e) {
            WorkScheduler workScheduler = uploader.欘;
            workScheduler.鼉(transportContext, i + 1);
        } finally {
            runnable.run();
        }
    }
}
