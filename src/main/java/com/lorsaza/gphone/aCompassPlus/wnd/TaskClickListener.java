/*
 * Settings click handler that creates a new bug-report task for the hosting activity on every
 * click and starts it.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

public final class TaskClickListener implements Preference.OnPreferenceClickListener {
    public final PrefWnd.PrefFragment host;

    public TaskClickListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final FragmentActivity activity = this.host.getActivityOrThrow();
        final PrefWnd.BugReportTask task = new PrefWnd.BugReportTask(activity);
        // Each click builds its own task instance before executing it.
        task.execute();
        return true;
    }
}
