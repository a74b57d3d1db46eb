/*
 * Runs one of two Uploader updates inside a synchronization guard, chosen by the tag. Separately,
 * 鼉 registers a completer with a ResultSupplier and returns the stored second object.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Map;
import java.util.Set;

import unnamed.ResultSupplier;

public final class gjt implements SynchronizationGuard.CriticalSection {
    public final Object 鱆;
    public final Object 欘;
    public final int ڧ;

    /**
     * The argument order is (first, tag, second): obj goes to 鱆 and obj2 goes to 欘.
     */
    public gjt(Object obj, int i, Object obj2) {
        this.ڧ = i;
        this.鱆 = obj;
        this.欘 = obj2;
    }

    /**
     * Adds a listener holding both the completer and the supplier, then returns 欘 unchanged.
     */
    public final Object 鼉(CallbackToFutureAdapter.Completer completer) {
        ResultSupplier this_asListenableFuture = (ResultSupplier) this.鱆;
        this_asListenableFuture.addCompletionListener(new CoroutineAdapterKt$asListenableFuture$1$1(completer, this_asListenableFuture));
        return this.欘;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        int i = this.ڧ;
        Object obj = this.欘;
        Object obj2 = this.鱆;
        switch (i) {
            // Tag 1 passes the second object, as an Iterable, to the uploader's 鱆.鑝.
            case 1:
                ((Uploader) obj2).鱆.鑝((Iterable) obj);
                return null;
            default:
                Uploader uploader = (Uploader) obj2;
                uploader.getClass();
                // Each String-to-Integer entry is reported through 躖.ジ with reason INVALID_PAYLOD.
                // For example, {"a"=3} makes one call with 3 and "a", and an empty map reports
                // nothing.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    uploader.躖.ジ(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }
}
