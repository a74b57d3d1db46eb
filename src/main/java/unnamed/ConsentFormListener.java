/*
 * Receives the outcome of loading a consent form. On success it shows the form only when
 * ConsentHelper reports status 2 and the activity is still usable, and it hands the callback to a
 * ConsentDismissListener. Every other path reports false to the callback at once, and a load
 * failure is also logged.
 */
package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final Activity activity;
    public final ConsentLambda callback;

    public ConsentFormListener(Activity activity, ConsentLambda callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        if (ConsentHelper.getConsentInformation().getConsentStatus() == 2) {
            //consent required, show consent form
            final Activity activity = this.activity;
            if (BaseFrgWnd.IsWndInvalid(activity)) {
                // activity destroyed
                callback.invoke(false);
            } else {
                ConsentDismissListener dismissListener = new ConsentDismissListener(activity, callback);
                // On this path the callback passes to the dismiss listener, so this method does
                // not invoke it.
                consentForm.show(activity, dismissListener);
            }
        } else {
            // consent not required
            callback.invoke(false);
        }
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        Logger2.logEvent(activity, "load consent form err: " + ConsentHelper.formatError(formError));
        callback.invoke(false);
    }
}
