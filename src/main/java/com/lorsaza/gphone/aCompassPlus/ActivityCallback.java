/*
 * Advances a MainWnd to its next step: when run with its activity, onActivity casts it to MainWnd
 * and calls runStep(step + 1).
 */
package com.lorsaza.gphone.aCompassPlus;

import android.app.Activity;

import unnamed.ActivityRunnable;

public final class ActivityCallback extends ActivityRunnable {
    public ActivityCallback(Activity activity) {
        super(activity);
    }

    @Override
    public final void onActivity(Activity activity) {
        MainWnd wnd = (MainWnd) activity;
        wnd.runStep(wnd.step + 1);
    }
}
