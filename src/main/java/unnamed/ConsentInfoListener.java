package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The three fields are the Activity, the dialog and the completion callback of a consent update.
 */
public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Object first;
    public final Object second;
    public final Object third;

    public ConsentInfoListener(Object object, Object object2, Object object3) {
        this.first = object;
        this.second = object2;
        this.third = object3;
    }

    /**
     * Where consent is asked for (required or obtained), "r" is recorded, which keeps the consent
     * entry in the settings. Where a consent form is available it is loaded, and shown if consent
     * is required; the callback runs once that is over. Otherwise it runs at once.
     */
    @Override
    public final void onConsentInfoUpdateSuccess() {
        Activity activity = (Activity) this.first;
        ConsentHelper.ConsentDialog dialog = (ConsentHelper.ConsentDialog) this.second;
        ConsentHelper.OnConsentDone onDone = (ConsentHelper.OnConsentDone) this.third;
        if (dialog != null) {
            Toast toast = ((ToastCallback) dialog).toast;
            if (toast != null) {
                toast.cancel();
            }
        }
        int status = ConsentHelper.getConsentInformation().getConsentStatus();
        if (status == 2 || status == 3) {
            EventLog log = CommCache.InstanceHolder.INSTANCE.getOrCreateEntry("_AdConset");
            EventLog.EventBuilder event = log.new EventBuilder();
            event.addField("r");
            event.commit(false);
        }
        if (ConsentHelper.getConsentInformation().isConsentFormAvailable()) {
            ConsentFormListener listener = new ConsentFormListener(activity, new ConsentLambda(onDone));
            UserMessagingPlatform.loadConsentForm(activity, listener, listener);
        } else {
            onDone.onDone();
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        Activity activity = (Activity) this.first;
        ConsentHelper.ConsentDialog dialog = (ConsentHelper.ConsentDialog) this.second;
        ConsentHelper.OnConsentDone onDone = (ConsentHelper.OnConsentDone) this.third;
        Log2.log(activity, "update consent info err: " + ConsentHelper.formatError(formError));
        if (dialog != null) {
            Toast toast = ((ToastCallback) dialog).toast;
            if (toast != null) {
                toast.cancel();
            }
        }
        // Runs whether or not a dialog was given, so the caller always continues after a failed
        // update.
        onDone.onDone();
    }
}
