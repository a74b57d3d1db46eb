package com.lorsaza.gphone.aCompassPlus.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;
import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;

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
import org.robolectric.shadows.ShadowDialog;

/** The licence list, buy, restore and purchase log over the store stand-in (it sells nothing). */
@RunWith(RobolectricTestRunner.class)
public class LicenceWndTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		freshStore(app);
	}

	/** An empty store and a fresh billing front for this test's app, as MainApp makes it at its first start. */
	public static void freshStore(Application app) {
		PlayStoreStandIn.owned.clear();
		BillingClientWrapper.sInitError = null;
		BillingClientWrapper.sInstance = new BillingClientWrapper(app, new BillingClientWrapper.Listener() {});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@After
	public void tearDown() {
		PlayStoreStandIn.owned.clear();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Test only: the store holds a bought product of this account. */
	static void ownedInStore(String product) throws Exception {
		PlayStoreStandIn.owned.add(new Purchase(new JSONObject().put("orderId", "GPA.1").put("productId", product)
				.put("productIds", new JSONArray().put(product)).put("purchaseTime", 1700000000000L)
				.put("purchaseState", 0).put("purchaseToken", "t1").put("acknowledged", true).toString(), "sig"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String logShown(Activity wnd) {
		shadowOf(wnd).clickMenuItem(R.id.menu_purchase_log);
		idle();
		Dialog dlg = ShadowDialog.getLatestDialog();
		return ((TextView) dlg.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void listShowsTheStoreProductsAndOpensTheFullLicenceWindow() {
		LicListWnd wnd = Robolectric.buildActivity(LicListWnd.class).setup().get();
		idle();
		ViewGroup rows = wnd.findViewById(R.id.container);
		View full = rows.getChildAt(0);
		assertEquals("Full licence", ((TextView) full.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) full.findViewById(R.id.desc)).getText().toString().contains("$2.49"));
		assertEquals("Screen recorder licence", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, full.findViewById(R.id.purchased).getVisibility());
		full.findViewById(R.id.next).performClick();
		assertEquals(LicFullWnd.class.getName(), shadowOf(wnd).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aPurchaseAttemptEndsWithTheStoreErrorAndNothingIsLogged() {
		LicFullWnd wnd = Robolectric.buildActivity(LicFullWnd.class).setup().get();
		idle();
		View buy = wnd.findViewById(R.id.buy);
		assertTrue(buy.isShown() && buy.isEnabled());
		buy.performClick();
		idle();
		assertTrue(text(wnd, R.id.desc1), text(wnd, R.id.desc1).contains("no payment can be made"));
		assertTrue(buy.isEnabled());
		assertFalse(((MainApp) app).proVersion);
		assertEquals("No purchase has been logged.", logShown(wnd));
	}

	@Test
	public void restoreShowsTheOwnedOrderButTheForeignSignedBuildStaysLocked() throws Exception {
		LicScrWnd wnd = Robolectric.buildActivity(LicScrWnd.class).setup().get();
		idle();
		ownedInStore("scr1");
		shadowOf(wnd).clickMenuItem(R.id.menu_restore_transactions);
		idle();
		assertFalse(wnd.findViewById(R.id.buy).isEnabled());
		assertTrue(text(wnd, R.id.desc2), text(wnd, R.id.desc2).contains("Screen recorder license purchased on 2023/11/"));
		assertTrue(logShown(wnd).startsWith("1. PURCHASED Screen recorder license, 2023/11/"));
		// this build is not signed with the release key: the licence flag stays off
		assertFalse(((MainApp) app).docked);
	}

	@Test
	public void listRestoreFindsAnOrderBoughtElsewhere() throws Exception {
		LicListWnd wnd = Robolectric.buildActivity(LicListWnd.class).setup().get();
		idle();
		ownedInStore("level1");
		shadowOf(wnd).clickMenuItem(R.id.menu_restore_transactions);
		idle();
		View full = ((ViewGroup) wnd.findViewById(R.id.container)).getChildAt(0);
		assertEquals(View.VISIBLE, full.findViewById(R.id.purchased).getVisibility());
		assertEquals(View.GONE, full.findViewById(R.id.next).getVisibility());
		assertFalse(((MainApp) app).proVersion);
	}
}
