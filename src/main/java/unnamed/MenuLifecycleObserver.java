/*
 * Keeps a MenuProvider registered on a MenuHostHelper in step with lifecycle events. Each event is
 * compared with the two events that Lifecycle.Event.Companion gives for minState through ڧ and 鼉.
 * On a match, the provider is appended to or removed from the helper's CopyOnWriteArrayList, and
 * then the Runnable held in helper.鼉 runs. ON_DESTROY instead passes the provider to helper.鱆.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuLifecycleObserver implements LifecycleEventObserver {

    public final MenuHostHelper menuHost;
    public final Lifecycle.State minState;
    public final MenuProvider menuProvider;

    public MenuLifecycleObserver(MenuHostHelper menuHost, Lifecycle.State minState, MenuProvider menuProvider) {

        this.menuHost = menuHost;
        this.minState = minState;
        this.menuProvider = menuProvider;
    }

    @Override 
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        MenuHostHelper helper = this.menuHost;
        helper.getClass();
        Lifecycle.State state = this.minState;
        Lifecycle.Event.Companion companion = Lifecycle.Event.Companion;
        Lifecycle.Event addEvent = companion.ڧ(state);
        Runnable invalidate = helper.鼉;
        CopyOnWriteArrayList<MenuProvider> providers = helper.ڧ;
        MenuProvider provider = this.menuProvider;
        // The checks run in order and the first match wins. CopyOnWriteArrayList.add appends a
        // provider even when it is already present, while remove drops only its first occurrence.
        if(event == addEvent) {
            providers.add(provider);
            invalidate.run();
            return;
        }
        if(event == Lifecycle.Event.ON_DESTROY) {
            helper.鱆(provider);
            return;
        }
        if(event == companion.鼉(state)) {
            providers.remove(provider);
            invalidate.run();
        }
    }
}
