package com.lorsaza.gphone.aCompassPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.aCompassPlus.wnd.AboutWnd;
import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.lorsaza.gphone.aCompassPlus.wnd.RuntimePermissionsWnd;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The launcher window's start-up steps, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainWndTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A device starts each run in a new process. Statics outlive Robolectric's reset between tests, and
		// a store connection that an earlier test's app began lost its answer with that test's looper.
		BillingClientWrapper.sInstance = new BillingClientWrapper(app, new BillingClientWrapper.Listener() { });
	}

	private void uses(int count) {
		seen(count, ((MainApp) app).versionCode);
	}

	private void seen(int count, int lastVersion) {
		app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
				.putInt("app_use_count", count).putInt("last_ver", lastVersion).putBoolean("show_preview", false).commit();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	private static Button findButton(View v, CharSequence text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void firstRunAsksPrivacyConsentThenShowsTheDescription() throws Exception {
		final MainWnd wnd = Robolectric.buildActivity(MainWnd.class).setup().get();
		waitFor(() -> wnd.getSupportFragmentManager().findFragmentByTag("adu") != null);
		Fragment privacy = wnd.getSupportFragmentManager().findFragmentByTag("adu");
		assertNotNull(privacy);
		Button agree = findButton(((DialogFragment) privacy).getDialog().getWindow().getDecorView(), app.getString(R.string.bl_agree));
		agree.performClick();
		waitFor(() -> shadowOf(wnd).peekNextStartedActivity() != null);
		Intent about = shadowOf(wnd).getNextStartedActivity();
		assertEquals(AboutWnd.class.getName(), about.getComponent().getClassName());
		assertEquals(2, about.getIntExtra("sp", 0));
		assertEquals(1, app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).getInt("app_use_count", 0));
	}

	@Test
	public void returningUserWithPermissionsGoesToTheCompassScreen() throws Exception {
		uses(3);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		final MainWnd wnd = Robolectric.buildActivity(MainWnd.class).setup().get();
		waitFor(wnd::isFinishing);
		Intent next = shadowOf(wnd).getNextStartedActivity();
		assertEquals(ArWndForMapV2.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("i", false));
		assertTrue(wnd.isFinishing());
	}

	@Test
	public void withoutLocationPermissionTheRequestWindowOpensFirst() throws Exception {
		uses(3);
		final MainWnd wnd = Robolectric.buildActivity(MainWnd.class).setup().get();
		waitFor(() -> shadowOf(wnd).peekNextStartedActivity() != null);
		Intent next = shadowOf(wnd).getNextStartedActivityForResult().intent;
		assertEquals(RuntimePermissionsWnd.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void everyFifthUseFromTheTenthOffersTheFullLicenceToNonProAndItsOtherAnswerShowsAnAd() throws Exception {
		uses(9); // this start is the tenth use
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		final MainWnd wnd = Robolectric.buildActivity(MainWnd.class).setup().get();
		waitFor(() -> wnd.getSupportFragmentManager().findFragmentByTag(MainWnd.class.getName() + "$bmw") != null);
		DialogFragment prompt = (DialogFragment) wnd.getSupportFragmentManager().findFragmentByTag(MainWnd.class.getName() + "$bmw");
		assertNotNull(prompt);
		// "No" is the answer that is not the purchase, wherever the prompt placed it.
		findButton(prompt.getDialog().getWindow().getDecorView(), app.getString(R.string.bl_no)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = wnd.findViewById(android.R.id.content);
		View ad = content.getChildAt(content.getChildCount() - 1);
		assertEquals("Ad", ((android.widget.TextView) ad).getText().toString());
		assertFalse(wnd.isFinishing());
		ad.performClick();
		waitFor(wnd::isFinishing);
		assertEquals(ArWndForMapV2.class.getName(), shadowOf(wnd).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterAnUpdateWhatsNewComesBeforeTheCompassScreen() throws Exception {
		seen(3, ((MainApp) app).versionCode - 1);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ActivityController<MainWnd> ctl = Robolectric.buildActivity(MainWnd.class).setup();
		final MainWnd wnd = ctl.get();
		waitFor(() -> shadowOf(wnd).peekNextStartedActivity() != null);
		ShadowActivity.IntentForResult about = shadowOf(wnd).getNextStartedActivityForResult();
		assertEquals(AboutWnd.class.getName(), about.intent.getComponent().getClassName());
		assertEquals(1, about.intent.getIntExtra("sp", 0));
		assertFalse(wnd.isFinishing());
		shadowOf(wnd).receiveResult(about.intent, android.app.Activity.RESULT_OK, null);
		ctl.pause().resume();
		waitFor(wnd::isFinishing);
		assertEquals(ArWndForMapV2.class.getName(), shadowOf(wnd).getNextStartedActivity().getComponent().getClassName());
	}
}
