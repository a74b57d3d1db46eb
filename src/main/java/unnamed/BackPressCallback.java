package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    public final BackHandler handler;
    public final OnBackPressedDispatcher dispatcher;
    public final FragmentActivity activity;

    public BackPressCallback(boolean b, BackHandler backHandler, OnBackPressedDispatcher onBackPressedDispatcher, FragmentActivity fragmentActivity) {
        super(b);
        this.handler = backHandler;
        this.dispatcher = onBackPressedDispatcher;
        this.activity = fragmentActivity;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        // An unhandled press disables this callback while the dispatcher's onBackPressed runs, so
        // it is not handled here again. The callback is re-enabled only if the activity window is
        // still valid.
        if (this.handler.handleBack()) {
            return;
        }
        setEnabled(false);
        this.dispatcher.onBackPressed();
        if (BaseFrgWnd.IsWndInvalid(this.activity)) {
            return;
        }
        setEnabled(true);
    }
}
