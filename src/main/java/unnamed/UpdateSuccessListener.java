/*
 * Success listener for an app update lookup. It casts the result to AppUpdateInfo and, if the
 * weakly held activity still exists, gets the update view model factory for it; otherwise it logs
 * against the current activity.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import java.lang.ref.WeakReference;

public final class UpdateSuccessListener implements OnSuccessListener {
    public final WeakReference activityRef;

    public UpdateSuccessListener(final WeakReference activityRef, final int n) {
        this.activityRef = activityRef;
    }

    @Override
    public void onSuccess(final Object o) {
        final AppUpdateInfo update = (AppUpdateInfo) o;
        // The weak reference lets the activity be collected while the lookup is pending, so null
        // here means the activity is gone.
        final FragmentActivity activity = (FragmentActivity) this.activityRef.get();
        if (activity != null) {
            AppUpdateViewModel.Factory.forActivity(activity);
        } else {
            Logger2.log(ActivityTracker.getCurrentActivity(), "onResume(): abort due to act is null");
        }
    }
}
