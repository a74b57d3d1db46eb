/*
 * Wraps a Kotlin no-argument function as an Android OnBackInvokedCallback, so each back invocation
 * runs that function.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedDispatcher;

public final class BackInvokedAdapter implements OnBackInvokedCallback {
    public final Function0 owner;

    public BackInvokedAdapter(Function0 function0) {
        this.owner = function0;
    }

    /**
     * Runs the stored function on every back invocation and discards its return value.
     */
    public final void onBackInvoked() {
        Function0 function0 = this.owner;
        OnBackPressedDispatcher.Api33Impl impl = OnBackPressedDispatcher.Api33Impl.INSTANCE;
        function0.invoke();
    }
}
