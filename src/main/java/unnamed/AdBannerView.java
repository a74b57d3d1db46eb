/*
 * Interface for a banner ad view: load an ad unit at a given size with a listener, then pause,
 * resume and destroy it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;

/**
 * Application level API for AdBanner View
 */
public interface AdBannerView {
	void Destroy();
	void LoadAd(@NonNull Context ctx, @NonNull String unitId, int width, int height, @NonNull AdListener listener);
	void Pause();
	void Resume();
}
