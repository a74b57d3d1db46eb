package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;
import com.lorsaza.gphone.base.content.blFileProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Capture files: a new file in the save folder (PrefWnd.getSaveFolder), the move into the gallery
 * and the media scan.
 */
public final class StorageHelper {

    /**
     * Only plain files reach the scanner; document-tree entries are skipped.
     */
    public static void scanMedia(Context context, DocFile result) {
        String path = result.getPath();
        if (!result.isLocal()) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(context,
                    new String[]{path}, null, null);
        }
        else {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = result.getUri(context);
            mediaScanIntent.setData(contentUri);

            // The grant is applied to the intent before the broadcast goes out.
            blFileProvider.grantUriPermissions(context, mediaScanIntent, contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Copies the given file into the shared media collection (Android 10 and later)
     * and removes the source afterwards.
     *
     * @return The new media entry, or null on failure or on older systems.
     */
    public static DocFile copyToMediaStore(Context context, DocFile source) {
        if (!source.isFile()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            boolean isImage = source.getMimeType().startsWith("image");
            ContentValues values = new ContentValues();
            values.put("_display_name", source.getName());
            values.put("mime_type", source.getMimeType());
            // Gives, for example, "Pictures/3D_Compass" for images and "Movies/3D_Compass" for
            // videos.
            values.put("relative_path",
                    (isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES) + "/" + "3D_Compass");
            // IS_PENDING keeps the new entry hidden from other apps until it is set back to 0
            // after the copy.
            values.put("is_pending", 1);
            Uri collectionUri = isImage ? MediaStore.Images.Media.getContentUri("external_primary")
                    : MediaStore.Video.Media.getContentUri("external_primary");
            Uri targetUri = null;
            try {
                // An exception during insert is treated the same as a null URI, and the caller
                // gets null.
                targetUri = context.getContentResolver().insert(collectionUri, values);
            } catch (Exception e) {
            }
            if (targetUri == null) {
                return null;
            }

            InputStream in = null;
            OutputStream out = null;
            try {
                in = source.openInputStream2(context);
                out = context.getContentResolver().openOutputStream(targetUri, "w");
                if (out == null) {
                    throw new IOException("Failed to open " + targetUri + " for writing!");
                }
                if (!IoUtil.copyStream(in, out)) {
                    context.getContentResolver().delete(targetUri, null, null);
                    return null;
                }
                // The source is deleted only after the copy has fully succeeded, and before the
                // entry is published.
                source.delete();

                /* Publishes the finished entry. */
                values.clear();
                values.put("is_pending", 0);
                context.getContentResolver().update(targetUri, values, null, null);
                return DocFile.fromUri(context, targetUri);
            } catch (Exception e) {
            } finally {
                if (in != null) {
                    IoUtil.closeQuietly(in);
                }
                if (out != null) {
                    IoUtil.closeQuietly(out);
                }
            }
        }
        return null;
    }

    /**
     * Creates a new time-stamped capture file in the save directory,
     * or returns an existing file of the same name.
     */
    public static DocumentFileEntry createCaptureFile(final Context context, final boolean isImage) {
        // Capture files are created only while external storage is mounted.
        if (!Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            return null;
        }
        DocumentFileEntry dir = PrefWnd.getSaveFolder(context);
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && dir.isLocal()) {
            dir.ensureDirectory();
        }
        DocumentFileEntry docDir = dir;
        if (!docDir.file.isDirectory()) {
            return null;
        }
        if (!docDir.file.canWrite()) {
            return null;
        }

        Date now = new Date(System.currentTimeMillis());
        // "kk" is hour-of-day 1–24, so the midnight hour prints as 24. Locale.US keeps the digits
        // ASCII. Captures within the same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_kk-mm-ss", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        String fileName = format.format(now) + (isImage ? ".jpg" : ".mp4");
        String mimeType = isImage ? "image/jpg" : "video/mp4";

        DocumentFileEntry result = null;
        if (!docDir.exists() || docDir.file.canWrite()) {
            if (docDir.isLocal()) {
                docDir.ensureDirectory();
                mimeType = "null/null";
            } else {
                // If a file of the same name already exists, it is returned instead of creating a
                // second one.
                DocumentFileEntry[] children = docDir.listFiles();
                for (DocumentFileEntry child : children) {
                    if (child.file.isFile() && fileName.equals(child.getName())) {
                        return child;
                    }
                }
            }
            try {
                DocumentFile file = docDir.file.createFile(mimeType, fileName);
                if (file != null) {
                    result = new DocumentFileEntry(file);
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }
}
