package com.lorsaza.gphone.base.NativeAds.NativeBanner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorsaza.gphone.aCompassPlus.R;

import java.util.ArrayList;

import unnamed.AdBannerView;
import unnamed.AdLoadListener;
import unnamed.NativeAdHolder;
import unnamed.NativeAdLoader;

/**
 * A banner made of one native ad: its title, description and action are bound into a row, and
 * the listener hears whether the load worked.
 */
public final class blAdMobNativeBannerAdView extends RelativeLayout implements AdBannerView, AdLoadListener {
	public AdListener listener;
	public NativeAdHolder nativeAd;

	public blAdMobNativeBannerAdView(Context context) {
		super(context);
	}

	@Override
	public void LoadAd(@NonNull Context ctx, @NonNull String unitId, int width, int height, @NonNull AdListener listener) {
		this.listener = listener;
		new NativeAdLoader(ctx, unitId, false, this);
	}

	@Override
	public void onLoaded(NativeAdHolder ad) {
		nativeAd = ad;
		final NativeAdView adView = new NativeAdView(getContext());
		final LinearLayout row = new LinearLayout(getContext());
		final ArrayList<View> views = new ArrayList<>();
		for (int id : new int[] {R.id.title, R.id.desc, R.id.action}) {
			final TextView text = new TextView(getContext());
			text.setId(id);
			text.setPadding(8, 0, 8, 0);
			row.addView(text);
			views.add(text);
		}
		adView.addView(row);
		ad.bindNativeAd(adView, views);
		addView(adView);
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	@Override
	public void onFailure(LoadAdError loadAdError) {
		if (listener != null) {
			listener.onAdFailedToLoad(loadAdError);
		}
	}

	@Override
	public void Destroy() {
		if (nativeAd != null) {
			nativeAd.Destroy();
			nativeAd = null;
		}
		listener = null;
		removeAllViews();
	}

	@Override
	public void Pause() {
		if (nativeAd != null) {
			nativeAd.pause();
		}
	}

	@Override
	public void Resume() {
		if (nativeAd != null) {
			nativeAd.resume();
		}
	}
}
