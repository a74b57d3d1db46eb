/*
 * Presents an androidx DocumentFile as a DocFile. Queries pass straight to the wrapped file, while
 * streams and descriptors open through the content resolver of the supplied context or app. An
 * open that yields null becomes an IOException naming the display path. listFiles wraps children;
 * listFilesWithExtension filters them by suffix; getDisplayPath builds a readable path once and
 * caches it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.lorsaza.gphone.aCompassPlus.MainApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class DocumentFileEntry extends DocFile {
    public final DocumentFile file;
    /**
     * Filled on the first getDisplayPath call and reused after that.
     */
    public String cachedName;

    public DocumentFileEntry(DocumentFile file) {
        super(0);
        this.file = file;
    }

    @Override
    public final boolean exists() {
        return this.file.exists();
    }

    @Override
    public final boolean delete() {
        return this.file.delete();
    }

    @Override
    public final long lastModified() {
        return this.file.lastModified();
    }

    @Override
    public final long getSize() {
        return this.file.length();
    }

    @Override
    public final String getName() {
        return this.file.getName();
    }

    @Override
    public final Uri getUri() {
        return this.file.getUri();
    }

    @Override
    public final OutputStream openOutputStream2(Context context) throws IOException {
        // Mode "w" opens for writing only; read-write access goes through openFileDescriptor2
        // instead.
        OutputStream outputStream = context.getContentResolver().openOutputStream(this.file.getUri(), "w");
        if (outputStream != null) {
            return outputStream;
        }
        throw new IOException("failed to open " + getDisplayPath() + " for 'w' mode");
    }

    @Override
    public final boolean canRead() {
        return this.file.canRead();
    }

    @Override
    public final boolean isWritable() {
        return this.file.canWrite();
    }

    @Override
    public final boolean isLocal() {
        // Only the "file" scheme counts as local, compared case-insensitively; content URIs do
        // not.
        return "file".equalsIgnoreCase(this.file.getUri().getScheme());
    }

    @Override
    public final InputStream openInputStream2(Context context) throws IOException {
        InputStream inputStream = context.getContentResolver().openInputStream(this.file.getUri());
        if (inputStream != null) {
            return inputStream;
        }
        throw new IOException("failed to open " + getDisplayPath() + " for reading");
    }

    @Override
    public final ParcelFileDescriptor openFileDescriptor2(MainApp app) throws IOException {
        // Opens in "rw" mode through the app's resolver rather than a passed-in context.
        ParcelFileDescriptor parcelFileDescriptor = app.getContentResolver().openFileDescriptor(this.file.getUri(), "rw");
        if (parcelFileDescriptor != null) {
            return parcelFileDescriptor;
        }
        throw new IOException("failed to open " + getDisplayPath() + " for 'rw' mode");
    }

    @Override
    public final boolean isDirectory() {
        return this.file.isDirectory();
    }

    /**
     * A directory returns whether it is writable. Otherwise, a local URI with a path gets mkdirs and
     * reports true once that call is made. Every other case returns false.
     */
    public final boolean ensureDirectory() {
        if (this.file.isDirectory()) {
            return this.file.canWrite();
        }
        if (isLocal()) {
            String path = this.file.getUri().getPath();
            if (path != null) {
                new File(path).mkdirs();
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps children that exist and whose name, lowercased in the default locale, ends with
     * stringBox.value, so the suffix must be lowercase to match. For example, ".gpx" keeps
     * "Track.GPX". Nameless entries are dropped.
     */
    public final DocFile[] listFilesWithExtension(StringBox stringBox) {
        DocumentFileEntry[] files = listFiles();
        if (files.length == 0) {
            return files;
        }
        ArrayList arrayList = new ArrayList(Arrays.asList(files));
        int i = 0;
        Iterator iterator = arrayList.listIterator();
        while (iterator.hasNext()) {
            DocumentFileEntry fileEntry = (DocumentFileEntry) iterator.next();
            String simpleName = fileEntry.file.exists() ? fileEntry.file.getName() : null;
            if (simpleName == null || !simpleName.toLowerCase(Locale.getDefault()).endsWith(stringBox.value)) {
                iterator.remove();
                i++;
            }
        }
        // If nothing was removed, the original array comes back without a copy.
        if (i == 0) {
            return files;
        }
        Object[] array = arrayList.toArray(new DocumentFileEntry[0]);
        return (DocumentFileEntry[]) array;
    }

    /**
     * Returns an empty array when the directory is not writable or listing throws, so callers never get null.
     */
    public final DocumentFileEntry[] listFiles() {
        if (!this.file.canWrite()) {
            return new DocumentFileEntry[0];
        }
        try {
            // Each child is wrapped in a new entry whose cachedName starts empty.
            DocumentFile[] files = this.file.listFiles();
            int length = files.length;
            DocumentFileEntry[] entries = new DocumentFileEntry[length];
            for (int i = 0; i < length; i++) {
                entries[i] = new DocumentFileEntry(files[i]);
            }
            return entries;
        } catch (UnsupportedOperationException unused) {
            return new DocumentFileEntry[0];
        } catch (Throwable unused2) {
            return new DocumentFileEntry[0];
        }
    }

    @Override
    public final String getDisplayPath() {
        // The null check happens outside the lock, and the lock is the wrapped DocumentFile
        // itself. The full URI string is used when UriUtils gives no display path.
        if (this.cachedName == null) {
            DocumentFile documentFile = this.file;
            synchronized (documentFile) {
                ActivityTracker app = ActivityTracker.getInstance();
                Uri uri = documentFile.getUri();
                String displayPath = UriUtils.toDisplayPath(app, uri);
                if (displayPath == null) {
                    this.cachedName = uri.toString();
                } else {
                    this.cachedName = displayPath;
                }
            }
        }
        return this.cachedName;
    }

    @Override
    public final String getMimeType() {
        // A null type falls back to the generic binary MIME type.
        String mimeType = this.file.getType();
        if (mimeType == null) {
            return "application/octet-stream";
        }
        return mimeType;
    }
}
