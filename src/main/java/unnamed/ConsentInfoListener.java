package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * The three fields are typed only by the method that reads them: the consent failure path expects
 * an Activity, a dialog and a completion callback, and execute expects a scheduler, a transport
 * context and an event.
 */
public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, SynchronizationGuard.CriticalSection {
    public final Object first;
    public final Object second;
    public final Object third;

    public ConsentInfoListener(Object object, Object object2, Object object3) {
        this.first = object;
        this.second = object2;
        this.third = object3;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        Activity activity = (Activity) this.first;
        ConsentHelper.ConsentDialog dialog = (ConsentHelper.ConsentDialog) this.second;
        ConsentHelper.OnConsentDone onDone = (ConsentHelper.OnConsentDone) this.third;
        AppLog.log(activity, "update consent info err: " + ConsentHelper.errorText(formError));
        if (dialog != null) {
            Toast toast = ((ToastConsentDialog) dialog).toast;
            if (toast != null) {
                toast.cancel();
            }
        }
        // Runs whether or not a dialog was given, so the caller always continues after a failed
        // update.
        onDone.onDone();
    }

    @Override
    public final Object execute() {
        DefaultScheduler scheduler = (DefaultScheduler) this.first;
        TransportContext context = (TransportContext) this.second;
        EventInternal internal = (EventInternal) this.third;
        // The event is stored before work is scheduled, so the scheduled work can find it.
        scheduler.eventStore.persist(context, internal);
        scheduler.workScheduler.schedule(context, 1);
        return null;
    }
}
