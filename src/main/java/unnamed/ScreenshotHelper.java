/*
 * Holds the shared state for one screenshot: context, overlay view, camera preview, result
 * listener and toast flag, plus the two broadcast action names. saveBitmap writes a PNG to a path
 * from getTempFile, which first makes sure the save folder and its .tmp subfolder exist.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ScreenshotHelper {
    public static final String ACTION_TAKE_WINDOW_START = ScreenshotHelper.class.getName() + ".TakeWindowImageStart";

    public static final String ACTION_TAKE_OPENGL_DONE = ScreenshotHelper.class.getName() + ".TakeOpenglImageDone";

    public CameraPreview cameraCapture;
    public Context context;
    public Listener callback;
    public ViewGroup overlayView;
    public boolean toastEnabled;
    public ScreenshotReceiver receiver;
    public boolean registered; // receiver registered by the main window

    public static void saveBitmap(Context context, Bitmap bmp, String fn) {
        File file = getTempFile(context, fn);
        if (file == null) {
            return;
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // PNG ignores the quality value, and an IOException is dropped, so the caller cannot
            // tell whether the file was written.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException exception) {
        }
    }

    public static File getTempFile(Context context, String fn) {
        File dir = new File(PrefWnd.getSaveToSdPath(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Returns null when the save folder is not writable or is not a directory, and callers
        // treat null as no file.
        if (!dir.canWrite() || !dir.isDirectory()) {
            return null;
        }

        final File tmpDir = new File(dir, ".tmp");
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }

        if (!tmpDir.isDirectory()) {
            return null;
        }


        // fn is resolved against the save folder, not .tmp, so temp names start with .tmp/; a null
        // fn returns the folder itself.
        if (fn != null) {
            return new File(dir, fn);
        } else {
            return dir;
        }
    }

    /* callback interface */
    public interface Listener {
    }
}
