/*
 * Decides whether banner ads appear and, when they should, shows the ad views and starts one
 * banner load per manager. shouldShowAds gates everything in loadAds. loadAds wires the container,
 * this manager and a new BannerAdManager together, then posts an AdManager.LoadTask to the
 * activity. The static LoadTask.firstLoad flag is shared by every manager in the process.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.ad.blAdMobContainerView;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class AdBannerHelper extends AdManager {
    /**
     * Pro users never see ads. Others see them only once the use count passes 3, so a count of 3
     * gives false and 4 gives true. ActivityTracker.getInstance() must be a MainApp, or the cast
     * throws.
     */
    public static boolean shouldShowAds(Context context) {
        MainApp app = (MainApp) ActivityTracker.getInstance();
        if (app.proVersion) {
            return false;
        }

        if (PrefWnd.getAppUseCount(context) > 3) {
            return true;
        }
        return false;
    }

    /**
     * Visibility is refreshed on every call, but a non-null bannerAd means loading already started,
     * so the ad is set up once per manager. The container must be a blAdMobContainerView and the
     * activity a Poster.
     */
    @SuppressLint("MissingPermission")
    public final void loadAds(blBaseGgFrgWnd wnd, String adUnitId, boolean isAdRequestAvailable) {
        View adPanel = wnd.findViewById(R.id.ad_panel);
        ViewGroup layout = wnd.findViewById(R.id.ad_container);
        // Without an ad container nothing is changed, not even the ad panel.
        if (layout == null) {
            return;
        }
        if (!shouldShowAds(wnd)) {
            layout.setVisibility(View.GONE);
            if (adPanel != null) {
                adPanel.setVisibility(View.GONE);
            }
            return;
        }

        layout.setVisibility(View.VISIBLE);
        if (adPanel != null) {
            adPanel.setVisibility(View.VISIBLE);
        }
        if (bannerAd != null) {
            return;
        }

        blAdMobContainerView adContainer = (blAdMobContainerView) layout;
        AdSettings settings = new AdSettings(this, adUnitId, isAdRequestAvailable);
        AdManagerRegistry.initAds(wnd);
        // bannerAd is set before the task is posted, so a second call returns early at the check
        // above even while loading is still pending.
        bannerAd = new BannerAdManager();
        this.adContainer = adContainer;
        adContainer.adLoader = this;
        ActivityRunnable task = new AdManager.LoadTask(wnd, settings, this);
        Activity activity = task.activityRef.get();
        if (activity != null) {
            long delay;
            // only the first load is delayed
            if (AdManager.LoadTask.firstLoad) {
                AdManager.LoadTask.firstLoad = false;
                delay = 350L;
            } else {
                delay = 0L;
            }
            ((Poster) activity).PostDelayed(task, delay);
        }
    }
}
