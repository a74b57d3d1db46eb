package com.lorsaza.gphone.base.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.MainWnd;
import com.lorsaza.gphone.aCompassPlus.R;

import java.time.Duration;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After an update the system sends MY_PACKAGE_REPLACED; the worker it enqueues posts the "new version" notification. */
@RunWith(RobolectricTestRunner.class)
public class blSelfPkgRecvV12Test {
	@Test
	public void packageReplacedPostsTheNewVersionNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Android names the default process after the package and starts the manifest's providers with it;
		// Robolectric leaves both to the test (WorkManager runs work only in the default process)
		app.getApplicationInfo().processName = app.getPackageName();
		Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
		app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
				.putInt("app_use_count", 5).putInt("last_ver", ((MainApp) app).versionCode - 1).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 200 && shadowOf(nm).getNotification(1000) == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		Notification n = shadowOf(nm).getNotification(1000);
		assertNotNull(n);
		assertEquals("bl_new_version", n.getChannelId());
		assertNotNull(nm.getNotificationChannel("bl_new_version"));
		assertEquals(app.getString(R.string.bl_noty_nv_desc), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainWnd.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
