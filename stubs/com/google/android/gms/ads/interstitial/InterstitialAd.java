// Stand-in for the unserved Google Mobile Ads SDK: an interstitial that is a plain full-screen
// panel with the word "Ad" on it, laid over the activity; a tap closes it. It fetches nothing, so
// the app's load, show and dismiss paths run.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            if (cb != null) {
                cb.onAdFailedToShowFullScreenContent(new AdError(0, "no window to show the ad in", "stand-in"));
            }
            return;
        }
        TextView panel = new TextView(activity);
        panel.setText("Ad");
        panel.setTextSize(32);
        panel.setGravity(Gravity.CENTER);
        panel.setTextColor(Color.WHITE);
        panel.setBackgroundColor(Color.DKGRAY);
        panel.setClickable(true);
        panel.setOnClickListener(v -> {
            root.removeView(panel);
            FullScreenContentCallback c = callback;
            if (c != null) {
                c.onAdDismissedFullScreenContent();
            }
        });
        root.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (cb != null) {
            cb.onAdShowedFullScreenContent();
        }
    }
}
