package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.ad.blAdMobContainerView;

/**
 * A window's banner. AdBannerHelper.loadAds sets it up and LoadTask loads it into the window's ad
 * container; the window pauses, resumes and destroys it with itself.
 */
public abstract class AdManager {
    public blAdMobContainerView adContainer;
    public BannerAdManager bannerAd;

    public final void pause() {
        BannerAdManager banner = bannerAd;
        if (banner != null && banner.adView != null) {
            banner.adView.pause();
        }
    }

    public final void resume() {
        BannerAdManager banner = bannerAd;
        if (banner != null && banner.adView != null) {
            banner.adView.resume();
        }
    }

    public final void destroy() {
        BannerAdManager banner = bannerAd;
        bannerAd = null;
        if (banner != null) {
            if (banner.adView != null) {
                banner.adView.destroy();
                banner.adView = null;
            }
            if (banner.nativeBannerView != null) {
                banner.nativeBannerView.Destroy();
                banner.nativeBannerView = null;
            }
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.adLoader = null;
            adContainer = null;
        }
    }

    /**
     * Posted by loadAds. Until the banner arrives, a text ad in the container offers the more-apps
     * page; the banner's load removes it.
     */
    public static final class LoadTask extends ActivityRunnable {
        public static boolean firstLoad = true;

        public final AdSettings settings;
        public final AdManager manager;

        public LoadTask(Activity activity, AdSettings settings, AdManager manager) {
            super(activity);
            this.settings = settings;
            this.manager = manager;
        }

        @Override
        public void onActivity(Activity activity) {
            blAdMobContainerView container = manager.adContainer;
            BannerAdManager banner = manager.bannerAd;
            // destroyed before the posted load ran
            if (container == null || banner == null) {
                return;
            }
            container.adUnitId = settings.adUnitId;
            container.adCallback = AnalyticsManager.getInstance();
            TextView textAd = new TextView(activity);
            textAd.setId(R.id.bl_my_banner_text_ad);
            textAd.setText(R.string.bl_more_apps);
            textAd.setGravity(Gravity.CENTER);
            textAd.setOnClickListener(new MoreAppsClickListener(settings, activity));
            container.addView(textAd, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            banner.loadAd(activity, container, settings.adUnitId, 0, settings.isAdRequestAvailable, null, 0, 0, null);
        }
    }
}
