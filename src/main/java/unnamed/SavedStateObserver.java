/*
 * Watches lifecycle events for a SavedStateRegistry, setting its boolean field ジ to true on
 * ON_START and false on ON_STOP.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class SavedStateObserver implements LifecycleEventObserver {
    public final SavedStateRegistry registry;

    public SavedStateObserver(SavedStateRegistry restorerRegistry) {
        registry = restorerRegistry;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        int ignored = SavedStateRegistry.鑝;
        // Other events leave the flag unchanged, so it stays false from ON_STOP until the next
        // ON_START, including through ON_DESTROY.
        if (event == Lifecycle.Event.ON_START) {
            registry.ジ = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            registry.ジ = false;
        }
    }
}
