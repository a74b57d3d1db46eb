/*
 * Gates notifications to ActivityNotifier on the paused flag. isActive reads paused while holding
 * the instance's monitor. The two notify methods pass on a Context or an Activity only while
 * paused is false. The nested observer ties this to a lifecycle: it reacts only when the lifecycle
 * owner is an Activity, and on stop it hands that activity to notifyActivityIfActive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class ActivityGate {
    /**
     * Public and writable from outside; of the code shown, only the read in isActive locks on the
     * instance.
     */
    public boolean paused;

    public final boolean isActive() {
        boolean active;
        synchronized (this) {
            active = !this.paused;
        }
        return active;
    }

    public final void notifyIfActive(Context context) {
        if (isActive()) {
            ActivityNotifier.notifyActive(context);
        }
    }

    public final void notifyActivityIfActive(Activity activity) {
        if (isActive()) {
            ActivityNotifier.notifyActive(activity);
        }
    }

    public ActivityGate() {
        throw null;
    }

    public ActivityGate(int i) {
    }

    public static final class ActivityLifecycleObserver implements DefaultLifecycleObserver {
        public final ActivityGate owner;

        public ActivityLifecycleObserver(ActivityGate owner, String str) {
            this.owner = owner;
        }

        @Override
        public final void onStart(LifecycleOwner lifecycleOwner) {
            // Lifecycle owners that are not activities, such as fragments, are ignored here and in
            // onStop.
            if (lifecycleOwner instanceof Activity) {
                Activity activity = (Activity) lifecycleOwner;
                this.owner.isActive();
            }
        }

        @Override
        public final void onStop(LifecycleOwner lifecycleOwner) {
            if (lifecycleOwner instanceof Activity) {
                Activity activity = (Activity) lifecycleOwner;
                this.owner.notifyActivityIfActive(activity);
            }
        }
    }

    public static final class EmptyHolder {
    }
}
