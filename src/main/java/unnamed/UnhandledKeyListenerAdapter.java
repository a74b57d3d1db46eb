/*
 * Adapts a ViewCompat unhandled-key listener to the platform View.OnUnhandledKeyEventListener,
 * forwarding each view and event and returning the compat listener's answer unchanged.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class UnhandledKeyListenerAdapter implements View.OnUnhandledKeyEventListener {
    public final ViewCompat.OnUnhandledKeyEventListenerCompat listener;

    public UnhandledKeyListenerAdapter(ViewCompat.OnUnhandledKeyEventListenerCompat listener) {
        this.listener = listener;
    }

    public final boolean onUnhandledKeyEvent(View view, KeyEvent event) {
        // The returned value tells the framework whether the event was consumed.
        return this.listener.onUnhandledKeyEvent(view, event);
    }
}
