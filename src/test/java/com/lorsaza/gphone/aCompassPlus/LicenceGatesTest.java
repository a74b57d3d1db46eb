package com.lorsaza.gphone.aCompassPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;
import com.lorsaza.gphone.aCompassPlus.screenshot.ShareScreenshotWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.AboutWnd;
import com.lorsaza.gphone.aCompassPlus.wnd.LicFullWnd;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConsentHelper;

/** Ads only without the full licence (banner from the 4th use, interstitial from the 6th), and consent. */
@RunWith(RobolectricTestRunner.class)
public class LicenceGatesTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		com.lorsaza.gphone.aCompassPlus.wnd.LicenceWndTest.freshStore(app);
	}

	@After
	public void tearDown() {
		PlayStoreStandIn.owned.clear();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	void prefs(String key, Object value) {
		android.content.SharedPreferences.Editor e = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) e.putInt(key, (Integer) value); else e.putString(key, (String) value);
		e.commit();
	}

	static boolean shows(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}

	AboutWnd about(int uses) {
		prefs("app_use_count", uses);
		AboutWnd wnd = Robolectric.buildActivity(AboutWnd.class).setup().get();
		idle();
		return wnd;
	}

	@Test
	public void bannerFromTheFourthUseWithoutTheFullLicence() {
		assertEquals(View.GONE, about(3).findViewById(R.id.ad_container).getVisibility());
		assertTrue(shows(about(4).findViewById(R.id.ad_container), "Ad"));
	}

	@Test
	public void anOwnedFullLicenceDoesNotRemoveTheAdsOfAForeignSignedBuild() throws Exception {
		// test only: the store holds a bought full licence
		PlayStoreStandIn.owned.add(new Purchase(new JSONObject().put("orderId", "GPA.1").put("productId", "level1")
				.put("productIds", new JSONArray().put("level1")).put("purchaseTime", 1700000000000L)
				.put("purchaseState", 0).put("purchaseToken", "t1").put("acknowledged", true).toString(), "sig"));
		Robolectric.buildActivity(LicFullWnd.class).setup();
		idle();
		assertNotNull(LicFullWnd.findFullLicense());
		// the signature check stays in force: this build is not signed with the release key
		assertFalse(((MainApp) app).proVersion);
		assertTrue(shows(about(4).findViewById(R.id.ad_container), "Ad"));
	}

	Activity closeScreenshot() throws Exception {
		File png = new File(app.getFilesDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity wnd = Robolectric.buildActivity(ShareScreenshotWnd.class,
				new Intent(app, ShareScreenshotWnd.class).putExtra("fn", Uri.fromFile(png))).setup().get();
		idle();
		wnd.findViewById(R.id.close).performClick();
		idle();
		return wnd;
	}

	@Test
	public void interstitialOnClosingAScreenshotFromTheSixthUse() throws Exception {
		about(5);
		assertTrue(closeScreenshot().isFinishing());
		about(6);
		Activity wnd = closeScreenshot();
		assertFalse(wnd.isFinishing());
		assertTrue(shows(wnd.findViewById(android.R.id.content), "Ad"));
	}

	@Test
	public void consentIsDoneWithoutAFormWhereNoneIsRequired() {
		AboutWnd wnd = about(2);
		boolean[] done = {false};
		ConsentHelper.requestConsentInfo(wnd, true, null, () -> done[0] = true);
		assertFalse(done[0]);
		idle();
		assertTrue(done[0]);
		assertEquals(1, ConsentHelper.getConsentInformation().getConsentStatus());
	}

	@Test
	public void tcfConsentRules() {
		assertTrue(ConsentHelper.hasPersonalizedConsent(app));
		prefs("IABTCF_gdprApplies", 1);
		assertFalse(ConsentHelper.hasPersonalizedConsent(app));
		String vendor755 = new String(new char[754]).replace('\0', '0') + "1";
		prefs("IABTCF_PurposeConsents", "1");
		prefs("IABTCF_PurposeLegitimateInterests", "0111111111");
		prefs("IABTCF_VendorConsents", vendor755);
		prefs("IABTCF_VendorLegitimateInterests", vendor755);
		assertTrue(ConsentHelper.hasPersonalizedConsent(app));
		// non-personalised ads need purposes 3 and 4 as well
		assertFalse(ConsentHelper.hasNonPersonalizedConsent(app));
		prefs("IABTCF_VendorConsents", "");
		assertFalse(ConsentHelper.hasPersonalizedConsent(app));
	}
}
