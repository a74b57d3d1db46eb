/*
 * Activity callback that attaches a lifecycle observer for the permissions screen path to the
 * owner's lifecycle. Owner and listener are held weakly, so if either has been collected nothing
 * is attached.
 */
package unnamed;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public final class PermissionsPageHolder extends ActivityRunnable {

	public final WeakReference<LifecycleOwner> ownerRef;
	public final WeakReference<ActivityGate> listenerRef;
	public final String screenPath = "/ManagePermissions";

	public PermissionsPageHolder(LifecycleOwner owner, ActivityGate listener) {
		// The owner must be an Activity; the cast fails for any other LifecycleOwner.
		super((Activity) owner);
		ownerRef = new WeakReference<>(owner);
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public final void onActivity(Activity activity) {
		final LifecycleOwner owner = ownerRef.get();
		final ActivityGate listener = listenerRef.get();
		if (owner != null && listener != null) {
			owner.getLifecycle().addObserver(new ActivityGate.ActivityLifecycleObserver(listener, screenPath));
		}
	}

}
