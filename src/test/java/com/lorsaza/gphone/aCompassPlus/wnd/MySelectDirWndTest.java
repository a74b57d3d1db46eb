package com.lorsaza.gphone.aCompassPlus.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorsaza.gphone.aCompassPlus.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The folder picker the settings open before scoped storage: OK returns the shown folder. */
@RunWith(RobolectricTestRunner.class)
public class MySelectDirWndTest {
	@Test
	public void confirmReturnsTheSelectedFolder() {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(app.getExternalFilesDir(null), "3D_Compass");
		dir.mkdirs();
		MySelectDirWnd wnd = Robolectric.buildActivity(MySelectDirWnd.class, new Intent(app, MySelectDirWnd.class)
				.putExtra("init_dir", dir.getAbsolutePath()).putExtra("new_dir_name", "3D_Compass")).setup().get();
		wnd.findViewById(R.id.btnConfirm).performClick();
		assertTrue(wnd.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(wnd).getResultCode());
		assertEquals(dir.getAbsolutePath(), shadowOf(wnd).getResultIntent().getStringExtra("selected_dir"));
	}
}
