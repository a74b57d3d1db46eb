package unnamed;

import android.os.FileObserver;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Watches the folder shown by the directory picker and lists it again when a sub-folder is
 * created, deleted or moved.
 */
public final class DirectoryObserver extends FileObserver {
    public final WeakReference<DirectoryPickerWnd> wndRef;
    public final String path;

    @SuppressWarnings("deprecation")
    public DirectoryObserver(DirectoryPickerWnd wnd, String path) {
        super(path, CREATE | DELETE | MOVED_FROM | MOVED_TO | DELETE_SELF | MOVE_SELF);
        this.wndRef = new WeakReference<>(wnd);
        this.path = path;
    }

    @Override
    public final void onEvent(int event, String name) {
        final DirectoryPickerWnd wnd = this.wndRef.get();
        if (wnd == null) {
            return;
        }
        wnd.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the folder still shown is listed again.
                if (wnd.currentDir != null && wnd.currentDir.getAbsolutePath().equals(path)) {
                    File dir = wnd.currentDir.exists() ? wnd.currentDir : wnd.currentDir.getParentFile();
                    wnd.navigateTo(dir);
                }
            }
        });
    }
}
