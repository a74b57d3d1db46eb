package com.lorsaza.gphone.aCompassPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorsaza.gphone.playbilling.BillingClientWrapper;
import com.lorsaza.gphone.playbilling.BillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process starts the manifest's application: version, billing and the licence flags (unpaid store). */
@RunWith(RobolectricTestRunner.class)
public class MainAppTest {
	@Test
	public void startUpReadsTheVersionConnectsBillingAndLeavesTheLicencesOff() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MainApp);
		MainApp main = (MainApp) app;
		assertEquals(Integer.parseInt(app.getString(R.string.app_version_code)), main.versionCode);
		assertNotNull(BillingClientWrapper.getInstance());
		assertTrue(BillingManager.sLicenseIds.contains("level1"));
		assertFalse(main.proVersion);
		assertFalse(main.docked);
	}
}
