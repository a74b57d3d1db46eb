package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Readable names for uris in messages.
 */
public final class UriUtils {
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
