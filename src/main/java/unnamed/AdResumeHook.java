/*
 * Runs against an activity and, when ads should show there and no ad is cached for the fixed unit
 * id, builds an AdBannerUnit and loads its cached ad.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

final public class AdResumeHook extends ActivityRunnable {

	@Override
	public final void onActivity(@NonNull Activity a) {
		if (AdBannerHelper.shouldShowAds(a) && !BaseAdLoader.hasCachedAdUnit("ca-app-pub-0000000000000000/0000000000")) {
			final BaseAdLoader banner = new AdBannerUnit(a, true, null);
			final ArrayList<Integer> adArgs = new ArrayList<>();
			if (!adArgs.contains(5)) {
				adArgs.add(5);
			}
			final Iterator<Integer> it = adArgs.iterator();
			// The scan stops at the value 5 added just above, so the load below is reached; it
			// would return only if 5 were absent.
			do {
				if (!it.hasNext()) {
					return;
				}
			} while (it.next() != 5);
			banner.getCache().loadAd();
		}
	}

	public AdResumeHook(Activity activity) {
		super(activity);
	}

}
