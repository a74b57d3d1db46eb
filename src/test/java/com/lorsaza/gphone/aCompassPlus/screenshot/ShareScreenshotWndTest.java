package com.lorsaza.gphone.aCompassPlus.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.lorsaza.gphone.aCompassPlus.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The window shown after a capture: share the saved image through the file provider, or delete it. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenshotWndTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private File shot;
	private ShareScreenshotWnd wnd;

	@Before
	public void setUp() throws Exception {
		File dir = new File(app.getExternalFilesDir(null), "Screenshot");
		dir.mkdirs();
		shot = new File(dir, "shot.jpg");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		wnd = Robolectric.buildActivity(ShareScreenshotWnd.class, new Intent(app, ShareScreenshotWnd.class)
				.putExtra("fn", Uri.fromFile(shot)).putExtra("sov", true)).setup().get();
	}

	@Test
	public void shareSendsTheImageThroughTheFileProvider() {
		assertEquals(app.getString(R.string.save_screenshot_3dcompass, shot.getAbsolutePath()),
				((TextView) wnd.findViewById(R.id.desc)).getText().toString());
		wnd.findViewById(R.id.share).performClick();
		Intent send = shadowOf(wnd).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (Cursor c = app.getContentResolver().query(stream, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(shot.length(), c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
		}
	}

	@Test
	public void deleteRemovesTheFileAndCloses() {
		wnd.findViewById(R.id.delete).performClick();
		assertFalse(shot.exists());
		assertTrue(wnd.isFinishing());
	}
}
