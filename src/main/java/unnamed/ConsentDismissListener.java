package unnamed;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Hands the end of a shown consent form to the callback; an error is logged first.
 */
public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final Activity activity;
    public final ConsentLambda callback;

    public ConsentDismissListener(Activity activity, ConsentLambda callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Logger2.logEvent(activity, "show consent form err: " + ConsentHelper.formatError(formError));
        }
        callback.invoke(true);
    }
}
