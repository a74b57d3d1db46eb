/*
 * Adapts a content Uri to the DocFile operations by asking a ContentResolver, from the current
 * ActivityTracker instance or a passed Context, for each answer. Name, size and MIME type are
 * queried fresh on every call; only the path is cached. Existence and readability both come down
 * to whether an input stream opens. Open failures surface as IOException, which openInputStream2
 * throws without declaring it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lorsaza.gphone.aCompassPlus.MainApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A {@link DocFile} backed by a content {@link Uri}, such as a gallery entry.
 */
public final class UriDocument extends DocFile {
    public final Uri uri;
    /**
     * Set by getPath and reused afterwards; null until then.
     */
    public String cachedPath;

    public UriDocument(Uri uri) {
        super(0);
        this.uri = uri;
    }

    public boolean isVirtual() {
        return false;
    }

    @Override
    public boolean exists() {
        // Opening a stream is the only check, so a provider that lists the entry but refuses reads
        // reports it as missing.
        return canRead();
    }

    @Override
    public boolean canRead() {
        InputStream inputStream;
        try {
            inputStream = openInputStream2(ActivityTracker.getInstance());
        } catch (Exception e) {
            // openInputStream passes its IOException on undeclared
            if (e instanceof IOException) {
                return false;
            }
            throw e;
        }
        // The stream is opened only as a probe and is closed right away.
        IoUtil.closeQuietly(inputStream);
        return true;
    }

    /**
     * Returns -1 when the query fails or yields no row or a null value; a found value, which the
     * media store keeps in seconds, is returned in milliseconds like the other DocFiles.
     */
    @Override
    public long lastModified() {
        Context context = ActivityTracker.getInstance();
        ContentResolver resolver = context.getContentResolver();
        long modified = -1L;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{"date_modified"}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                // Only date_modified is requested, so index 0 is that column; a stored 12 becomes
                // 12000.
                modified = cursor.getLong(0) * 1000L;
            }
        } catch (Exception e) {
            // modification time stays unknown
        } finally {
            if (cursor != null) {
                IoUtil.closeQuietly(cursor);
            }
        }
        return modified;
    }

    @Override
    public String getName() {
        return AppUtils.queryString(ActivityTracker.getInstance(), uri, "_display_name");
    }

    @Override
    public String getPath() {
        // The first call resolves the path through UriUtils. When no file path exists, the Uri
        // string is used instead, so the result is never null.
        if (cachedPath == null) {
            synchronized (uri) {
                String path = UriUtils.getFilePath(ActivityTracker.getInstance(), uri);
                if (path == null) {
                    cachedPath = uri.toString();
                } else {
                    cachedPath = path;
                }
            }
        }
        return cachedPath;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    public boolean isArchive() {
        return false;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    @Override
    public String getDisplayPath() {
        return getPath();
    }

    /**
     * The provider's size column; -1 when it is unknown.
     */
    @Override
    public long getSize() {
        // The size arrives as text: "1024" gives 1024, while null or a non-number like "abc" gives
        // -1.
        String size = AppUtils.queryString(ActivityTracker.getInstance(), uri, "_size");
        try {
            return size == null ? -1L : Long.parseLong(size);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * Removes the entry through its provider; false when nothing was removed or the provider
     * refused.
     */
    @Override
    public boolean delete() {
        try {
            return ActivityTracker.getInstance().getContentResolver().delete(uri, null, null) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getMimeType() {
        // The provider's own type wins; otherwise the type is guessed from the display name's
        // extension.
        String type = AppUtils.queryString(ActivityTracker.getInstance(), uri, "mime_type");
        if (!TextUtils.isEmpty(type)) {
            return type;
        }

        String name = getName();
        if (name != null) {
            int dot;
            String extension;
            // The text after the last dot is lower-cased, so "photo.JPG" gives "jpg" and then
            // "image/jpeg". A name without a dot, or an unknown extension, falls back to
            // text/plain. Only a missing name gives application/octet-stream.
            if (!TextUtils.isEmpty(name) && (dot = name.lastIndexOf('.')) >= 0) {
                extension = name.substring(dot + 1).toLowerCase();
            } else {
                extension = "";
            }
            String mimeType;
            if (TextUtils.isEmpty(extension)) {
                mimeType = null;
            } else {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            return TextUtils.isEmpty(mimeType) ? "text/plain" : mimeType;
        }
        return "application/octet-stream";
    }

    @Override
    public InputStream openInputStream2(Context ctx) {
        try {
            ContentResolver resolver = ctx.getContentResolver();
            InputStream stream = resolver.openInputStream(uri);
            if (stream == null) {
                // A null stream becomes an IOException, so callers handle a single failure kind.
                throw new IOException("failed to open " + getPath() + " for reading");
            }
            return stream;
        } catch (IOException e) {
            throw UriDocument.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public OutputStream openOutputStream2(Context ctx) throws IOException {
        // Write mode goes through openOutputStream, which also turns a null stream into an
        // IOException.
        return openOutputStream(ctx, "w");
    }

    public final OutputStream openOutputStream(Context ctx, String mode) throws IOException {
        ContentResolver resolver = ctx.getContentResolver();
        OutputStream stream = resolver.openOutputStream(uri, mode);
        if (stream == null) {
            throw new IOException("failed to open " + getPath() + " for '" + mode + "' mode");
        }
        return stream;
    }

    @Override
    public ParcelFileDescriptor openFileDescriptor2(MainApp app) throws IOException {
        ContentResolver resolver = app.getContentResolver();
        // Opened read-write; a null descriptor becomes an IOException.
        ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "rw");
        if (fd == null) {
            throw new IOException("failed to open " + getPath() + " for 'rw' mode");
        }
        return fd;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
