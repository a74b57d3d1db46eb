package unnamed;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zzbb;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Every path passes false to callback directly except showing the form. In that case
 * ConsentDismissListener receives the callback instead.
 */
public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final Activity activity;
    public final UnaryFunction callback;

    public ConsentFormListener(Activity activity, ConsentHelper.ChangeFragment callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void ڧ(zzbb consentForm) {
        if (ConsentHelper.getConsentInformation().欘() == 2) {
            //consent required, show consent form
            final Activity activity = this.activity;
            // The form needs a live activity. If the activity is gone, the form is skipped and
            // false is reported.
            if (WindowUtils.IsWndInvalid(activity)) {
                // activity destroyed
                callback.invoke(false);
            } else {
                ConsentDismissListener dismissListener = new ConsentDismissListener(activity, callback);
                consentForm.鼉(activity, dismissListener);
            }
        } else {
            // consent not required
            callback.invoke(false);
        }
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        Logger2.log(activity, "load consent form err: " + ConsentHelper.formatError(formError));
        // A load failure is logged and then reported like "no consent needed", so the caller
        // continues either way.
        callback.invoke(false);
    }
}
