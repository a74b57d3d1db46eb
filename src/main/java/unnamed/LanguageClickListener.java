package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

/** The language dialog's choice: saves the code, makes it the preferred locale and restarts the window. */
public final class LanguageClickListener implements DialogInterface.OnClickListener {
    public final LocaleHelper helper;
    public final FragmentActivity activity;
    public final Locale[] locales;
    public final String[] codes;

    public LanguageClickListener(LocaleHelper helper, FragmentActivity activity, Locale[] locales, String[] codes) {
        this.helper = helper;
        this.activity = activity;
        this.locales = locales;
        this.codes = codes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which < 0 || which >= codes.length) {
            return;
        }
        String code = codes[which];
        helper.saveLocale(activity, code);
        helper.apply(activity, code);
        ActivityTracker app = ActivityTracker.getInstance();
        if (app != null) {
            for (ActivityTracker.CrashListener l : app.getCrashListeners()) {
                l.apply();
            }
        }
        helper.restartApp(activity);
        activity.finish();
    }
}
