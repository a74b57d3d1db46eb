package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ActivityHandlers {
    private ActivityHandlers() {
    }

    /**
     * A main-thread handler that holds its activity weakly; messages arriving after the activity
     * is gone are dropped.
     */
    public abstract static class WeakActivityHandler extends Handler {
        public Reference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        public final Activity getActivity() {
            final Reference<Activity> ref = activityRef;
            return ref != null ? ref.get() : null;
        }

        public abstract void handleActivityMessage(Message msg);

        @Override
        public final void handleMessage(Message msg) {
            if (getActivity() != null) {
                handleActivityMessage(msg);
            }
        }
    }
}
