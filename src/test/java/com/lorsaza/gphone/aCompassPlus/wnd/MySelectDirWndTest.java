package com.lorsaza.gphone.aCompassPlus.wnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.aCompassPlus.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The folder picker the settings open before scoped storage: OK returns the shown folder; the menu creates folders. */
@RunWith(RobolectricTestRunner.class)
public class MySelectDirWndTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private File dir;
	private MySelectDirWnd wnd;

	@Before
	public void setUp() {
		dir = new File(app.getExternalFilesDir(null), "3D_Compass");
		dir.mkdirs();
		wnd = Robolectric.buildActivity(MySelectDirWnd.class, new Intent(app, MySelectDirWnd.class)
				.putExtra("init_dir", dir.getAbsolutePath()).putExtra("new_dir_name", "Trips")).setup().get();
	}

	@Test
	public void confirmReturnsTheSelectedFolder() {
		wnd.findViewById(R.id.btnConfirm).performClick();
		assertTrue(wnd.isFinishing());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(wnd).getResultCode());
		assertEquals(dir.getAbsolutePath(), shadowOf(wnd).getResultIntent().getStringExtra("selected_dir"));
	}

	@Test
	public void newFolderIsCreatedOnceThenReportedAsExisting() {
		for (int i = 0; i < 2; i++) {
			shadowOf(wnd).clickMenuItem(R.id.new_folder_item);
			shadowOf(Looper.getMainLooper()).idle();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(new File(dir, "Trips").isDirectory());
		}
		assertEquals(app.getString(R.string.bab_create_folder_error_already_exists), ShadowToast.getTextOfLatestToast());
	}
}
