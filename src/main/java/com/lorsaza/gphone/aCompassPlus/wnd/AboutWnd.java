/*
 * Shows one of several bundled HTML pages in a web view under a toolbar, choosing the page from
 * the integer extra "sp" and the asset folder from the current locale. onCreate picks the URL,
 * wraps the web view in a blAboutWndHelper and loads the page. The email and translate menu items
 * then go through that helper. A banner ad loads on the first fragment resume unless page 1 is
 * shown. The web view is released on destroy. The window joins the app event bus when
 * setSuspended(true) is called and leaves it on destroy.
 */
package com.lorsaza.gphone.aCompassPlus.wnd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.widget.blNoLeakWebView;
import com.lorsaza.gphone.base.wnd.blAboutWndHelper;

import java.util.Locale;

import unnamed.AdBannerHelper;
import unnamed.AdManager;
import unnamed.AnalyticsManager;
import unnamed.AppBaseWnd;
import unnamed.AppEventBus;
import unnamed.ConcatHelpers;
import unnamed.InterstitialAdManager;
import unnamed.LocaleHelper;
import unnamed.OkDialogFragment;

public final class AboutWnd extends AppBaseWnd implements InterstitialAdManager.AdVisibilityListener {
	public static final int VERSION = 0;
	/**
	 * Page selector taken from the "sp" extra: 1 is the what's-new file, 2 the localized
	 * description, 5 the open-source licenses, and any other value (including 0 when there are no
	 * extras) the localized about page.
	 */
	public int page;
	public blNoLeakWebView webView;
	public blAboutWndHelper helper;

	@Override
	public final AdManager CreateAdManager() {
		return new AdBannerHelper();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If inflation fails the window closes, and the return skips every view lookup below,
		// which would fail without the layout.
		try {
			setContentView(R.layout.about_wnd);
		} catch (Throwable t) {
			// The layout could not be inflated; close the window.
			finish();
			return;
		}
		SetSupportActionBar(R.id.toolbar_top);
		Bundle bd = getIntent().getExtras();
		webView = requireView(R.id.web_view);
		// A transparent background lets the window's own background show behind the page.
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Enable zooming
		try {
			// Failures while changing settings are swallowed, so the page still loads, just
			// without these settings.
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setBuiltInZoomControls(true);
			// Pinch zoom stays on while the on-screen zoom buttons are hidden.
			settings.setDisplayZoomControls(false);
		} catch (Throwable t) {
		}
		page = 0;
		if (null != bd) {
			// getInt returns 0 when "sp" is absent, so such an intent falls through to the about
			// page.
			page = bd.getInt("sp");
		}
		String src;
		final String loc = getLocalizedAssetUrl(this);
		if (1 == page) {
			// Only page 1 calls PrefWnd.markVersionSeen. Pages 1 and 5 load one fixed asset for
			// all locales, while page 2 and the default join the locale folder with a file name.
			PrefWnd.markVersionSeen(this);
			src = "file:///android_asset/whats_new.htm";
		} else if (2 == page) {
			src = ConcatHelpers.concat(loc, "desc.htm");
		} else if (5 == page) {
			setTitle(R.string.bl_oss_title);
			src = "file:///android_asset/oss_licenses.htm";
		} else {
			src = ConcatHelpers.concat(loc, "about.htm");
		}
		// The helper is built before loading, and the menu handlers null-check it because onCreate
		// can return before this line.
		helper = new blAboutWndHelper(this, webView);
		webView.loadUrl(src);
	}

	/**
	 * Get URL to local asset by locale.
	 * 
	 * @param ctx
	 *            Activity context.
	 * @return URL to help documents under asset folder.
	 */
	public static String getLocalizedAssetUrl(Context ctx) {
		String url = "file:///android_asset/en/";
		final Locale loc = LocaleHelper.getLocale(ctx);
		// Lowercasing with Locale.US keeps the comparisons free of the device locale's own casing
		// rules, such as the Turkish dotless i.
		final String LANG = loc.getLanguage().toLowerCase(Locale.US);
		final String COUNTRY = loc.getCountry().toLowerCase(Locale.US);
		if (LANG.equals("pt") && COUNTRY.equals("br")) {
			// Portuguese in Brazil
			url = "file:///android_asset/pt-rBR/";
		} else if (LANG.equalsIgnoreCase("cs") || LANG.equalsIgnoreCase("es") || LANG.equalsIgnoreCase("fr")
				|| LANG.equalsIgnoreCase("fa") || LANG.equalsIgnoreCase("it") || LANG.equalsIgnoreCase("ja")
				|| LANG.equalsIgnoreCase("pl") || LANG.equalsIgnoreCase("ro") || LANG.equalsIgnoreCase("ru")
				|| LANG.equalsIgnoreCase("sk") || LANG.equalsIgnoreCase("th") || LANG.equalsIgnoreCase("zh")) {
			url = ConcatHelpers.concat3("file:///android_asset/", LANG, "/");
		}
		return url;
	}

	/** The path of an asset URL below the assets root, as the asset manager opens it. */
	public static String toAssetPath(String url) {
		return url.replaceFirst("file:///android_asset/", "");
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.about_wnd, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Selections made while the window is not visible are consumed without doing anything.
		if (!IsVisible()) {
			return true;
		}
		final int id = item.getItemId();
		if (R.id.menu_email == id) {
			if (null != helper) {
				helper.sendEmail(this);
			}
			return true;
		} else if (R.id.menu_translate == id) {
			if (null != helper) {
				Uri uri = helper.getTranslateUri(this);
				if (null != uri) {
					try {
						// Starting the activity throws when no app can view the URI, and the
						// dialog reports this instead of a crash.
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (Exception ex) {
						OkDialogFragment.showDialog(this, null, getString(R.string.bl_no_app_found), new OkDialogFragment());
					}
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onDestroy() {
		// The null check covers an onCreate that returned before the field was set, and clearing
		// the field stops a second release.
		if (null != webView) {
			webView.release();
			webView = null;
		}
		AppEventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public final void setSuspended(boolean s) {
		if (s) {
			final AppEventBus bus = AppEventBus.getDefault();
			bus.register(this);
		}
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		// Ads and the first-resume notice happen only on the first fragment resume. Page 1 gets
		// neither the banner nor the notice.
		if (1 == GetResumeFragmentsCalledCount() && 1 != page) {
			AdBannerHelper abh = (AdBannerHelper) GetAdManager();
			if (null != abh) {
				abh.loadAds(this, "/Ad/About", true);
			}
			AppEventBus.notifyFirstResume(this);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		AnalyticsManager.getInstance().startTracking(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		AnalyticsManager.getInstance().stopTracking();
	}

	@Override
	public final void onDismissed() {
	}
}
