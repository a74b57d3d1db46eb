package com.lorsaza.gphone.aCompassPlus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.ImmersiveModeListener;

/**
 * Root panel of the main window. It keeps the window full screen: when the navigation bar comes
 * back, ImmersiveModeListener sends message 100, which hides it again after 2 s; popups and
 * dialogs hide it again as they close.
 */
public final class ArRootView extends FrameLayout {
    public final HideHandler handler = new HideHandler();

    public ArRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this));
    }

    public final void refresh() {
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public final void onPopupDismissed() {
        refresh();
    }

    public final class HideHandler extends Handler {
        public HideHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 100) {
                refresh();
            }
        }
    }
}
