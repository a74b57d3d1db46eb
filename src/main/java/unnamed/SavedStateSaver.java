/*
 * Saved-state provider with two targets: kind 0 passes the target as a FragmentActivity to
 * FragmentActivity.籗, and any other kind calls ザ on it as a FragmentManager; a target of the wrong
 * type throws ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object target;

    public SavedStateSaver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                return FragmentActivity.籗((FragmentActivity) this.target);
            default:
                return ((FragmentManager) this.target).ザ();
        }
    }
}
