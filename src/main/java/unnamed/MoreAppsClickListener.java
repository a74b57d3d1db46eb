/*
 * Click handler that opens a fixed more-apps web page from the given activity. It does nothing
 * while the ad holder's banner reports a non-zero adStatus.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

public final class MoreAppsClickListener implements View.OnClickListener {
	public final Activity activity;
	public final AdSettings adSettingsHolder;

	public MoreAppsClickListener(AdSettings settings, Activity context) {
		this.adSettingsHolder = settings;
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		BannerAdManager bannerAdCtrl = adSettingsHolder.adHolder.bannerAd;
		// A missing banner counts as idle, so the link still opens.
		if (bannerAdCtrl != null && bannerAdCtrl.adStatus != 0) {
			return;
		}
		Uri uri = Uri.parse("https://apps.example/more_apps.htm");
		UrlOpener.openUrl(activity, uri);
	}
}
