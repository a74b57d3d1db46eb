// Stand-in for the unserved Google Mobile Ads SDK: a banner that shows a plain placeholder ad
// (the word "Ad" on a grey panel) instead of fetching one, so the app's load and click paths run.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener listener;
    private AdSize size = AdSize.BANNER;
    private String adUnitId;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setContentDescription(adUnitId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        int width = size.getWidth() > 0 ? Math.round(size.getWidth() * density) : LayoutParams.MATCH_PARENT;
        int height = Math.round(Math.max(size.getHeight(), 50) * density);
        placeholder.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
        addView(placeholder, new LayoutParams(width, height));
        // delivered later on the main thread, as a fetched ad would be
        post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
