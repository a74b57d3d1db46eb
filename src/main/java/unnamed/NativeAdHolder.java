/*
 * Contract for a native ad wrapper. It covers binding to a NativeAdView along with a list,
 * exposing the headline, body and call-to-action texts, and reporting load and ready state. It
 * also attaches container, icon and image views and takes pause, resume, reload, mute and Destroy
 * calls.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public interface NativeAdHolder {
    void bindNativeAd(NativeAdView nativeAdView, ArrayList arrayList);

    void Destroy();

    String getBody();

    String getCallToAction();

    String getHeadline();

    boolean isLoaded();

    boolean isReady();

    void pause();

    void reload();

    void resume();

    void setContainer(ViewGroup viewGroup);

    void setIconView(NativeAdIconView nativeAdIconView);

    void setImageView(ImageView imageView);

    void setMuted(boolean z);
}
