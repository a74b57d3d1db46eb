/*
 * Settings click handler that shares the app through any app that accepts plain text. The subject
 * and body come from string resources. The body is filled with the app name, chosen by the app's
 * pro flag, and a store link built from this package name. The send intent goes through a chooser.
 * When nothing can handle it, the user sees a dialog instead.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;

import unnamed.AnalyticsManager;
import unnamed.ActivityTracker;

public final class ShareClickListener implements Preference.OnPreferenceClickListener {
    public final PrefWnd.PrefFragment host;

    public ShareClickListener(final PrefWnd.PrefFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final FragmentActivity activity = this.host.getActivityOrThrow();
        final String subject = activity.getString(R.string.share_email_subject);
        final MainApp app = (MainApp) ActivityTracker.getApp();
        // The link ends with this package's own name, so it always points at the installed app's
        // listing.
        final String content = activity.getString(R.string.share_email_content, app.getAppName(app.proVersion), "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        final MainApp inviteApp = (MainApp) ActivityTracker.getApp();
        final String message = activity.getString(R.string.app_invite_message, inviteApp.getAppName(inviteApp.proVersion));

        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setType("text/plain");
            // The chooser is started for a result with request code 10.
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.bl_menu_email)), 10);
        } catch (final ActivityNotFoundException ex) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.bl_no_email_app);
            builder.setPositiveButton(R.string.bl_close, null);
            builder.show();
        }
        // The share is recorded in analytics whether the chooser opened or the fallback dialog
        // appeared.
        AnalyticsManager.getInstance().trackShare(activity);
        return true;
    }
}
