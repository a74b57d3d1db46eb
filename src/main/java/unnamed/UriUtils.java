package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Readable names for uris in messages.
 */
public final class UriUtils {
    /** The local file behind uri: a file uri's path, else the provider's "_data" column; null when there is none. */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = AppUtils.queryString(context, uri, "_data");
        return path != null && path.startsWith("/") ? path : null;
    }

    /** A file uri gives its path, a document uri its document id (e.g. "primary:Pictures/a.jpg"), others null. */
    public static String toDisplayPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            return DocumentsContract.getDocumentId(uri);
        }
        return null;
    }
}
