/*
 * Places a banner ad into a caller-supplied container and reacts to the load result. loadAd builds
 * a request whose keywords come from one randomly chosen group. It then adds either the supplied
 * native banner view, hidden, or a new AdView sized by computeBannerSize, and gives each a fresh
 * AdLoadListener. That listener holds the manager weakly and writes back through the shared
 * fields. On success it removes the text placeholder, shows the ad, clears focusability and
 * records a status code from a view-tree scan; on failure it tears the ad down and may reload once
 * with retryAdUnitId. loadAd must run first, since the callbacks read the container and groups it
 * stores.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.NativeAds.NativeBanner.blAdMobNativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;

public final class BannerAdManager {
    /**
     * Set to 0 when no ad is showing or the last load failed; otherwise the code from onAdLoaded:
     * 1 for a plain ad view, 2 to 7 for a recognised package prefix, 99 when neither is found.
     */
    public int adStatus;
    /**
     * Each branch of loadAd that adds a view sets one of adView and nativeBannerView and nulls the
     * other; onAdFailedToLoad destroys and clears whichever is set.
     */
    public AdView adView;
    /**
     * Ad unit for a single reload after a failure; onAdLoaded clears it, and onAdFailedToLoad
     * clears it right after using it.
     */
    public String retryAdUnitId;
    /**
     * Parent the ad views are added to; stored by loadAd and read by both listener callbacks,
     * which skip their view work while it is null.
     */
    public ViewGroup container;
    public AdBannerView nativeBannerView;
    /**
     * Keyword groups from the last loadAd, reused when a failure triggers a reload.
     */
    public String[][] adUnitGroups;

    public BannerAdManager() {
        adStatus = 0;
    }

    /**
     * Returns AdSize.BANNER when the screen height cannot be read, otherwise a full-width size in
     * dp whose height follows the width band. Example: a screen 360 dp wide and 640 dp tall gives
     * maxHeight min(90, 96) = 90 and preferred round(360 / 320 * 50) = 56, so the size is 360 x
     * 56.
     */
    public static AdSize computeBannerSize(Context context) {
        Display display = DisplayUtils.getDisplay(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Dividing pixels by density gives the width in dp, truncated.
        int adWidth = (int)(displayMetrics.widthPixels/displayMetrics.density);
        AdSize defaultSize = AdSize.BANNER;

        Context contextWithResources;
        // The application context is preferred for resources, falling back to the given context
        // when there is none.
        if (context.getApplicationContext() != null) {
            contextWithResources = context.getApplicationContext();
        } else {
            contextWithResources = context;
        }
        Resources resources = contextWithResources.getResources();
        DisplayMetrics screenMetrics;
        int screenHeight;
        // Missing resources, metrics or configuration leave screenHeight at -1, which selects the
        // fixed banner size below.
        if (resources != null && (screenMetrics = resources.getDisplayMetrics()) != null && resources.getConfiguration() != null) {
            screenHeight = Math.round(screenMetrics.heightPixels / screenMetrics.density);
        } else {
            screenHeight = -1;
        }

        AdSize adSize;
        if (screenHeight == -1) {
            adSize = defaultSize;
        } else {
            // 高度不超过屏幕高度的15%且不超过90
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15f));
            int preferredHeight;
            // Each band either scales a fixed banner shape (728x90, 468x60, 320x50) to the width
            // or uses a fixed height between them; e.g. 700 dp gives round(700 / 728 * 90) = 87.
            if (adWidth > 655) {
                preferredHeight = Math.round(adWidth/728.0f*90.0f);
            } else if (adWidth > 632) {
                preferredHeight = 81;
            } else if (adWidth > 526) {
                preferredHeight = Math.round(adWidth/468.0f*60.0f);
            } else if (adWidth > 432) {
                preferredHeight = 68;
            } else {
                preferredHeight = Math.round(adWidth/320.0f*50.0f);
            }
            // The 15% cap can fall below 50, but the floor wins: a 300 dp tall screen caps at 45
            // and still gets 50.
            int adHeight = Math.max(Math.min(preferredHeight, maxHeight), 50);
            adSize = new AdSize(adWidth, adHeight);
        }

        return adSize;
    }

    /**
     * Callback given to each ad view. It reaches the manager only through a weak reference, so
     * once the manager is collected every callback returns without doing anything.
     */
    public static final class AdLoadListener extends AdListener {
        public final WeakReference<BannerAdManager> ownerRef;

        public AdLoadListener(BannerAdManager owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public final void onAdOpened() { }

        @Override
        public final void onAdClosed() { }

        @Override
        public final void onAdLoaded() {
            BannerAdManager owner = this.ownerRef.get();
            if (owner == null) {
                return;
            }

            // 移除横幅文字广告
            ViewGroup container = owner.container;
            // Only the first child with the text-ad id is removed; breaking right after
            // removeViewAt means the shifted indices are never used.
            if (container != null) {
                int childCount = container.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View childView = container.getChildAt(index);
                    if (childView != null && childView.getId() == R.id.bl_my_banner_text_ad) {
                        container.removeViewAt(index);
                        break;
                    }
                }
            }

            // 解析广告状态
            String widgetType;
            int status = 0;
            ViewGroup adWidget = null;
            // Finds the first ViewGroup child whose class is the ad view, the native banner class
            // or the older ad view name; non-ViewGroup children are skipped.
            if (container != null) {
                widgetType = AdView.class.getName();
                int childCount = container.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    View childView = container.getChildAt(index);
                    if (childView instanceof ViewGroup) {
                        String className = childView.getClass().getName();
                        if (className.equals(widgetType) || className.endsWith("blAdMobNativeBannerAdView") || className.equals("com.google.ads.AdView")) {
                            adWidget = (ViewGroup) childView;
                            break;
                        }
                    }
                }
            }

            // 广告视图
            if (adWidget == null || adWidget.getChildCount() == 0) {
                status = 0;
            } else {
                // Focus is cleared on the widget and all its descendants before the status scan.
                AdLoadListener.disableFocusRecursively(adWidget);
                // 识别中介广告SDK
                status = AdLoadListener.detectMediationSdk(adWidget);
                // 99 means no listed package prefix occurs below the widget; it becomes 1 only
                // when a nested descendant carries one of the ad view class names, otherwise 99 is
                // kept.
                if (status == 99 && AdLoadListener.containsAdView(adWidget)) {
                    status = 1;
                }

                // Whichever ad view is current is made visible; the native one also has its own
                // subtree made non-focusable.
                if (owner.adView != null) {
                    owner.adView.setVisibility(View.VISIBLE);
                }
                if (owner.nativeBannerView != null && owner.nativeBannerView instanceof View) {
                    ((View) owner.nativeBannerView).setVisibility(View.VISIBLE);
                    AdLoadListener.disableFocusRecursively((ViewGroup) owner.nativeBannerView);
                }
            }

            // Status is written and the retry id cleared on every success, including when no ad
            // widget was found.
            owner.adStatus = status;
            owner.retryAdUnitId = null;
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError error) {
            BannerAdManager owner = this.ownerRef.get();
            if (owner == null) {
                return;
            }
            // Status is reset before teardown, so it reads 0 even if removal throws.
            owner.adStatus = 0;

            ViewGroup container = owner.container;
            if (container != null) {
                // Errors while removing or destroying are swallowed, and the retry below still
                // runs.
                try {
                    if (owner.adView != null) {
                        container.removeView(owner.adView);
                        owner.adView.destroy();
                        owner.adView = null;
                    }
                    if (owner.nativeBannerView != null) {
                        if (owner.nativeBannerView instanceof View) {
                            owner.container.removeView((View) owner.nativeBannerView);
                        }
                        owner.nativeBannerView.Destroy();
                        owner.nativeBannerView = null;
                    }
                } catch (Throwable e) {}

                // Reloads once as a standard auto-sized banner with the stored groups; the id is
                // cleared after loadAd returns, so a failure reported afterwards does not reload
                // again.
                if (owner.retryAdUnitId != null) {
                    owner.loadAd(owner.container.getContext(), owner.container, owner.retryAdUnitId, 0, true, null, 0, 0, owner.adUnitGroups);
                    owner.retryAdUnitId = null;
                }
            }
        }

        /**
         * Marks the given group and every descendant non-focusable, depth first; null input does
         * nothing.
         */
        public static void disableFocusRecursively(ViewGroup container) {
            if (container == null) {
                return;
            }

            container.setFocusable(false);
            int childCount = container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childView = container.getChildAt(index);
                if (childView != null) {
                    if (childView instanceof ViewGroup) {
                        AdLoadListener.disableFocusRecursively((ViewGroup) childView);
                    } else {
                        childView.setFocusable(false);
                    }
                }
            }
        }

        /**
         * Depth-first search of the descendants, not the container itself, for a ViewGroup whose
         * class matches an ad view name or lies in the library's internal package. A matching
         * child ends the search; a non-matching ViewGroup is searched in turn.
         */
        public static boolean containsAdView(ViewGroup container) {
            String adViewClass = AdView.class.getName();
            String nativeAdViewClass = NativeAdView.class.getName();

            int childCount = container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childView = container.getChildAt(index);
                if (childView instanceof ViewGroup) {
                    String className = childView.getClass().getName();
                    if (className.startsWith("com.google.android.gms.ads.internal.")
                            || className.equals(adViewClass)
                            || className.equals(nativeAdViewClass)
                            || className.endsWith("blAdMobNativeBannerAdView")
                            || className.equals("com.google.ads.AdView")) {
                        return true;
                    }
                    else if (containsAdView((ViewGroup) childView)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Depth-first search of the descendants for the first ViewGroup whose class begins with
         * one of six package prefixes, returning 2 to 7 in the order listed. A nested result other
         * than 99 is returned at once, and 99 means none in the whole subtree.
         */
        public static int detectMediationSdk(ViewGroup container) {
            int childCount = container.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childView = container.getChildAt(index);
                if (childView instanceof ViewGroup) {
                    String className = childView.getClass().getName();
                    if (className.startsWith("com.millennialmedia.")) {
                        return 2;
                    }
                    else if (className.startsWith("com.inmobi.")) {
                        return 3;
                    }
                    else if (className.startsWith("com.vpon.")) {
                        return 4;
                    }
                    else if (className.startsWith("com.smaato.")) {
                        return 5;
                    }
                    else if (className.startsWith("com.facebook.")) {
                        return 6;
                    }
                    else if (className.startsWith("com.mopub.")) {
                        return 7;
                    }
                    else {
                        int result = AdLoadListener.detectMediationSdk((ViewGroup) childView);
                        if (result != 99) return result;
                    }
                }
            }

            return 99;
        }
    }

    /**
     * Stores the container and groups for the callbacks, builds a keyword request, then adds an ad
     * view by contentType: 1 uses the supplied native banner, 0 creates an AdView, and any other
     * value adds nothing. Every Throwable from the view work is swallowed, so failures are silent.
     */
    @SuppressLint("MissingPermission")
    public final void loadAd(Context context, ViewGroup container, String adUnitId, int contentType, boolean autoScale, blAdMobNativeBannerAdView nativeBannerView, int width, int height, String[][] adUnitGroup) {
        AdRequest adRequest;
        RelativeLayout.LayoutParams layoutParams;

        this.container = container;
        this.adUnitGroups = adUnitGroup;

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // 随机选一组加入请求
        if (adUnitGroup != null) {
            // Picks a group uniformly: with 3 groups, Math.random() * 3 truncates to 0, 1 or 2,
            // and each string in that group becomes a keyword. With an empty outer array index 0
            // is out of range, and because this runs before the try, the exception leaves loadAd.
            int groupIndex = (int)(Math.random()*adUnitGroup.length);
            int adUnitIndex = 0;
            for (int size=adUnitGroup[groupIndex].length;adUnitIndex<size;adUnitIndex++) {
                String adUnit = adUnitGroup[groupIndex][adUnitIndex];
                adRequestBuilder.addKeyword(adUnit);
            }
        }

        try {
            if (contentType == 1) {
                // The native view is added hidden and onAdLoaded makes it visible. A width of -1
                // maps to MATCH_PARENT (-1) and any other width to WRAP_CONTENT (-2); -1 as the
                // rule subject means RelativeLayout.TRUE.
                if (nativeBannerView instanceof ViewGroup) {
                    nativeBannerView.setVisibility(View.GONE);
                    layoutParams = new RelativeLayout.LayoutParams(width == -1 ? -1 : -2, -2);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    container.addView(nativeBannerView, layoutParams);
                    adView = null;
                    this.nativeBannerView = nativeBannerView;
                    // The native view receives the unit id, size and a fresh listener and performs
                    // its own load.
                    nativeBannerView.LoadAd(context, adUnitId, width, height, new AdLoadListener(this));
                }
                adRequest = adRequestBuilder.build();
            }
            else if (contentType == 0) {
                AdView bannerView = new AdView(context);
                bannerView.setAdUnitId(adUnitId);
                bannerView.setAdListener(new AdLoadListener(this));

                // autoScale selects the computed size; otherwise the fixed 320x50 banner is used.
                if (autoScale) {
                    AdSize adSize = computeBannerSize(context);
                    bannerView.setAdSize(adSize);
                } else {
                    bannerView.setAdSize(AdSize.BANNER);
                }

                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                // The view joins the container before the request starts, so the child scan in
                // onAdLoaded can find it.
                container.addView(bannerView, layoutParams);
                bannerView.loadAd(adRequestBuilder.build());
                adView = bannerView;
                this.nativeBannerView = null;
            } else {
                adRequest = adRequestBuilder.build();
            }
        } catch (Throwable err) { }
    }

}
