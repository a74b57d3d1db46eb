package unnamed;

import android.content.Context;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

/**
 * The folder that holds the screenshots (isImage) or the videos: both are kept in the save folder.
 */
public final class AlbumDirs {
    /** Null while no save folder can be resolved. */
    public static DocumentFileEntry getAlbumDir(Context context, boolean isImage) {
        return PrefWnd.getSaveFolder(context);
    }
}
