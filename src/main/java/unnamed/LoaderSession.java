package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.CoroutineScope;

/** The scope a window's layout loading runs in; it ends when the window is destroyed. */
public final class LoaderSession {
    public final FragmentActivity activity;
    public final CoroutineScope scope;

    public LoaderSession(FragmentActivity activity) {
        this.activity = activity;
        this.scope = LifecycleOwnerKt.getLifecycleScope(activity);
    }
}
