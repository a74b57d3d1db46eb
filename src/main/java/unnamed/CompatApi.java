/*
 * Static wrappers over newer Android APIs that create a LocaleConfig, register or cast a
 * back-invocation callback, and read a typed Messenger extra from an Intent.
 */
package unnamed;

import android.app.LocaleConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class CompatApi {
    public static LocaleConfig createLocaleConfig(Context context) {
        return new LocaleConfig(context);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }

    public static OnBackInvokedCallback toBackCallback(Object callbackObj) {
        // Throws ClassCastException when the object is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) callbackObj;
    }

    public static Object getClientMessenger(Intent intent) {
        // Uses the typed overload, which returns null when the extra is missing.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }
}
