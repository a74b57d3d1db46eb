package com.lorsaza.gphone.aCompassPlus.wnd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The About window's pages, chosen by the "sp" extra its callers pass, each a bundled asset. */
@RunWith(RobolectricTestRunner.class)
public class AboutWndTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AboutWnd wnd;

	private String open(int page) throws Exception {
		wnd = Robolectric.buildActivity(AboutWnd.class, new Intent(app, AboutWnd.class).putExtra("sp", page)).setup().get();
		String url = shadowOf((WebView) wnd.findViewById(R.id.web_view)).getLastLoadedUrl();
		app.getAssets().open(AboutWnd.toAssetPath(url)).close();
		return url;
	}

	@Test
	public void whatsNewLoadsItsPageAndMarksTheVersionSeen() throws Exception {
		assertEquals("file:///android_asset/whats_new.htm", open(1));
		assertEquals(((MainApp) app).versionCode,
				app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).getInt("last_ver", -1));
	}

	@Test
	public void pagesFollowTheExtra() throws Exception {
		assertEquals("file:///android_asset/en/desc.htm", open(2));
		assertEquals("file:///android_asset/oss_licenses.htm", open(5));
		assertEquals(app.getString(R.string.bl_oss_title), wnd.getTitle().toString());
		assertEquals("file:///android_asset/en/about.htm", open(0));
	}

	@Test
	public void everyLanguageOfTheAppHasItsPages() throws Exception {
		for (String lang : new String[] {"cs", "es", "fr", "fa", "it", "ja", "pl", "pt-rBR", "ro", "ru", "sk", "th", "zh"}) {
			RuntimeEnvironment.setQualifiers(lang);
			assertEquals("file:///android_asset/" + lang + "/desc.htm", open(2));
			open(0);
			// the licence windows' product pages come from the same folder
			for (String page : new String[] {"free_pro.htm", "upgrade_to_scr.htm", "upgrade_to_pro.htm"}) {
				app.getAssets().open(AboutWnd.toAssetPath(AboutWnd.getLocalizedAssetUrl(app)) + page).close();
			}
		}
	}

	@Test
	public void translateMenuOpensTheTranslationPageForTheAppsLanguage() throws Exception {
		open(0);
		shadowOf(wnd).clickMenuItem(R.id.menu_translate);
		Intent view = shadowOf(wnd).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://app.example/translate.htm?lang=en", view.getDataString());
	}

	@Test
	public void mailMenuOpensAMailChooser() throws Exception {
		open(0);
		shadowOf(wnd).clickMenuItem(R.id.menu_email);
		Intent mail = shadowOf(wnd).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
	}
}
