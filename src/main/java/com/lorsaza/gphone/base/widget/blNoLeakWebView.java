package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A WebView that is let go of by release(): taken out of its parent, emptied and destroyed, so it
 * holds its window no longer than the window's onDestroy.
 */
public class blNoLeakWebView extends WebView {
	public blNoLeakWebView(Context context) {
		super(context);
	}

	public blNoLeakWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public blNoLeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void release() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		stopLoading();
		setWebViewClient(null);
		setWebChromeClient(null);
		removeAllViews();
		destroy();
	}
}
