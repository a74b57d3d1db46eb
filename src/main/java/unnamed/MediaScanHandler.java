/*
 * The constructor picks the newest .jpg or .mp4 in the save folder. scan then connects a
 * MediaScannerConnection, but only for absolute paths. Once connected, the scanner is asked to
 * scan that file. On completion the handler tries to open the file with ACTION_VIEW, using a
 * FileProvider URI when the scanner returned none. It then disconnects and posts NoAppFoundTask if
 * no viewer was started. The connection field is non-null only while a scan is in progress, and
 * both callbacks return early when it is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.content.blFileProvider;

import java.io.File;

/**
 * Has the media scanner index the newest photo or video and opens it in a viewer.
 */
public abstract class MediaScanHandler implements MediaScannerConnection.MediaScannerConnectionClient {
    public final Activity activity;
    public MediaScannerConnection connection;
    public DocFile latestFile;

    public MediaScanHandler(FragmentActivity fragmentActivity, boolean photo) {
        activity = fragmentActivity;
        DocFile file = findLatestFile(fragmentActivity, photo);
        if (file != null) {
            latestFile = file;
        }
    }

    /**
     * Returns null when there is no save folder, when it is not an existing directory, or when it
     * holds no matching file. Ties keep the first file found because the comparison is strict. For
     * example, times 5, 9, 9 pick the first file with time 9.
     */
    public static DocFile findLatestFile(FragmentActivity fragmentActivity, boolean photo) {
        DocumentFileEntry rootDir = PrefWnd.getSaveFolder(fragmentActivity);
        DocFile latestFile = null;

        if (rootDir != null) {
            DocumentFile file = rootDir.file;
            if (file.isDirectory() && file.exists()) {
                DocFile[] files;
                String extension = photo ? ".jpg" : ".mp4";
                StringBox predicator = new StringBox(extension);

                if ((files = rootDir.listFilesWithExtension(predicator)).length != 0) {
                    // Starting at Long.MIN_VALUE guarantees that the first file is always taken.
                    long latest = Long.MIN_VALUE;

                    for (DocFile tmpFile : files) {
                        long mod = tmpFile.lastModified();
                        if (mod > latest) {
                            latestFile = tmpFile;
                            latest = mod;
                        }
                    }
                }
            }
        }
        return latestFile;
    }

    @Override
    public final void onMediaScannerConnected() {
        if (connection == null)
            return;

        DocFile file = this.latestFile;
        if (file != null) {
            String path = file.getPath();
            if (path.startsWith(File.separator))
                connection.scanFile(path, null);
        }
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        if (connection == null)
            return;

        Activity act = activity;
        boolean fileProvider = false;
        boolean candidate = false;

        // Without a scanner URI, a content URI is built through the app's FileProvider. Any
        // failure leaves uri null, which skips the viewer attempt.
        if (uri == null) {
            String authority = blFileProvider.getAuthority(act);
            File file = new File(path);

            try {
                uri = blFileProvider.getFileProvider(act, authority).getUriForFile(file);
            } catch (Exception e) {
                uri = null;
            }

            if (uri != null) {
                fileProvider = true;
            }
        }

        try {
            if (uri != null) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                // The activity starts only if some app resolves the intent. A FileProvider URI
                // also gets a read grant so the viewer can open it.
                if (i.resolveActivity(act.getPackageManager()) != null) {
                    if (fileProvider) {
                        String[] permissions = blFileProvider.PERMISSIONS;
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    act.startActivity(i);
                    candidate = true;
                }
            }
        } catch (Exception ex) {
            // the viewer could not be started, fall through to the notice below
        } finally {
            // Runs on every path, so the connection is always released and cleared. When a viewer
            // started, returning here skips the notice.
            connection.disconnect();
            connection = null;
            if (candidate) // a viewer was opened, no notice needed
                return;
        }

        // Reached when no URI could be had, when no app resolves the intent, or when startActivity
        // threw.
        MainThreadRunner.runNow(new NoAppFoundTask());
    }

    /**
     * Does nothing when no file was found. A non-absolute path cannot be passed to the scanner, so
     * the notice is shown right away.
     */
    public final void scan() {
        DocFile file = this.latestFile;
        if (file != null) {
            if (file.getPath().startsWith(File.separator)) {
                connection = new MediaScannerConnection(activity, this);
                connection.connect();
            } else {
                MainThreadRunner.runNow(new NoAppFoundTask());
            }
        }
    }
}
