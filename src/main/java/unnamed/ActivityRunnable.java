package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A runnable posted for an activity. It holds the activity weakly and runs onActivity only while
 * the activity is still there and valid.
 */
public abstract class ActivityRunnable implements Runnable {
    public final WeakReference<Activity> activityRef;

    public ActivityRunnable(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public abstract void onActivity(Activity activity);

    @Override
    public final void run() {
        final Activity activity = activityRef.get();
        if (activity != null && !BaseFrgWnd.IsWndInvalid(activity)) {
            onActivity(activity);
        }
    }
}
