/*
 * Callback that runs with an activity, casts it to LicBaseWnd and has that window refresh its
 * views.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.app.Activity;

import unnamed.ActivityRunnable;

public final class ActivityLaunchHelper extends ActivityRunnable {
    public ActivityLaunchHelper(Activity activity) {
        super(activity);
    }

    @Override
    public final void onActivity(Activity activity) {
        ((LicBaseWnd) activity).refreshViews();
    }
}
