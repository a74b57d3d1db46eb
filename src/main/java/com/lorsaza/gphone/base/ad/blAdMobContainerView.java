/*
 * Relative layout that hosts an ad view. When an ad unit id is set and the callback gate is
 * active, it reports the first touch-down of each gesture to AdTouchHandler. If measuring its
 * children throws, it falls back to the offered size.
 */
package com.lorsaza.gphone.base.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.ActivityGate;
import unnamed.AdManager;
import unnamed.AdTouchHandler;
import unnamed.DisplayUtils;

public final class blAdMobContainerView extends RelativeLayout {
	public String adUnitId;
	public AdManager adLoader;
	public ActivityGate adCallback;

	public blAdMobContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN counts, so a tap gives one report however many move or up events
		// follow, and a null adUnitId reports nothing.
		if (adUnitId != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			var ctx1 = adCallback;
			if (ctx1 != null) {
				var ctx2 = getContext();
				if (ctx1.isActive()) AdTouchHandler.onAdTouched(ctx2);
			}
		}
		// The superclass result is returned unchanged, so children still receive every touch
		// event.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// if measuring the children fails, keep the given width and cap the height at 50dp
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (Throwable e) {
			var width = View.MeasureSpec.getSize(widthMeasureSpec);
			var height = View.MeasureSpec.getSize(heightMeasureSpec);
			// Example: a 400px height spec against a 50dp limit of 150px yields 150px, while a
			// 100px spec stays 100px. Width is never clamped.
			final var ref_height = DisplayUtils.dpToPxRounded(50);
			if (height > ref_height) height = ref_height;
			setMeasuredDimension(width, height);
		}
	}
}
