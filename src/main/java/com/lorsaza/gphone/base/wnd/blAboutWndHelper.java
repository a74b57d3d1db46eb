package com.lorsaza.gphone.base.wnd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.aCompassPlus.R;

import unnamed.LocaleHelper;
import unnamed.OkDialogFragment;

/**
 * The About window's menu actions: an e-mail to the maker (the user's mail app, subject the app's
 * name) and the translation page.
 */
public final class blAboutWndHelper {
	public final Activity activity;
	public final WebView webView;

	public blAboutWndHelper(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public final void sendEmail(Activity activity) {
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		try {
			activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.bl_menu_email)));
		} catch (ActivityNotFoundException e) {
			if (activity instanceof FragmentActivity) {
				OkDialogFragment.showDialog((FragmentActivity) activity, activity.getString(R.string.bl_error),
						activity.getString(R.string.bl_no_email_app), new OkDialogFragment());
			}
		}
	}

	/** The translation page, under the host of the app's other outside pages, for the app's language. */
	public final Uri getTranslateUri(Activity activity) {
		return Uri.parse("https://app.example/translate.htm").buildUpon()
				.appendQueryParameter("lang", LocaleHelper.getLocale(activity).getLanguage()).build();
	}
}
