package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.aCompassPlus.R;

/**
 * Tells where the screenshots (type 0) or the videos (type 1) are saved while they do not go to
 * the gallery.
 */
public final class AlertBuilder extends AlertDialog.Builder {
	public AlertBuilder(Context context, int type) {
		super(context);
		setTitle(type == 0 ? R.string.pref_screenshot_album_title : R.string.pref_video_album_title);
		DocumentFileEntry dir = AlbumDirs.getAlbumDir(context, type == 0);
		setMessage(dir != null ? Uri.decode(dir.getPath()) : context.getString(R.string.bab_no_permissions_granted));
		setPositiveButton(R.string.bl_close, null);
	}
}
