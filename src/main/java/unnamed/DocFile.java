package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.base.content.blFileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file the app saves or shares: a plain file, a document in a picked folder or a gallery entry.
 * DocumentFileEntry is the one kind; the provider set by MainApp turns a uri back into one.
 */
public abstract class DocFile {
    public static DocFileProvider provider;
    public final int type;

    public DocFile(int type) {
        this.type = type;
    }

    public static DocFile fromUri(Context context, Uri uri) {
        return provider.fromUri(context, uri);
    }

    public abstract boolean canRead();

    public abstract boolean exists();

    public abstract boolean delete();

    public abstract String getDisplayPath();

    public abstract String getMimeType();

    public abstract String getName();

    public abstract long getSize();

    public abstract long lastModified();

    public abstract Uri getUri();

    public abstract boolean isDirectory();

    public abstract boolean isLocal();

    public abstract boolean isWritable();

    public abstract ParcelFileDescriptor openFileDescriptor2(MainApp app) throws IOException;

    public abstract InputStream openInputStream2(Context context) throws IOException;

    public abstract OutputStream openOutputStream2(Context context) throws IOException;

    /** A local file gives its path; any other entry its uri string (which never starts with "/"). */
    public String getPath() {
        return isLocal() ? getUri().getPath() : getUri().toString();
    }

    /** The uri other apps can open: a local file goes through the app's file provider. */
    public Uri getUri(Context context) {
        if (!isLocal()) {
            return getUri();
        }
        return blFileProvider.getFileProvider(context, blFileProvider.getAuthority(context)).getUriForFile(new File(getPath()));
    }

    public boolean isFile() {
        return exists() && !isDirectory();
    }

    public boolean canDelete() {
        return exists();
    }

    public boolean isExternal() {
        return !isLocal();
    }

    public boolean isDeletable() {
        return isWritable();
    }
}
