/*
 * Callback pair for a single ad load: onLoaded receives the loaded native ad holder, and onFailure
 * receives the load error.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;

public interface AdLoadListener {
    void onLoaded(NativeAdHolder nativeAd);

    void onFailure(LoadAdError loadAdError);
}
