/*
 * Runs on an activity that must be a MainWnd, since the cast throws otherwise. On a start that is
 * not a recreation, with a use count of zero and an active AnalyticsManager, it reads the
 * installer package and notifies the manager; in every case it then runs the owner's current step.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorsaza.gphone.aCompassPlus.MainWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

final public class InstallerCheckHook extends ActivityRunnable {
	
	@Override
	public final void onActivity(@NonNull Activity activity) {
		final MainWnd owner = (MainWnd) activity;
		if (!owner.IsReCreated() && PrefWnd.getAppUseCount(owner) == 0) {
			final AnalyticsManager gate = AnalyticsManager.getInstance();
			if (gate.isActive()) {
				final String installer = owner.getPackageManager().getInstallerPackageName(owner.getPackageName());
				// the result of this check is not used
				TextUtils.isEmpty(installer);
				gate.notifyIfActive(owner);
			}
		}
		owner.runStep(owner.step);
	}
	
	public InstallerCheckHook(final Activity activity) {
		super(activity);
	}
	
}
