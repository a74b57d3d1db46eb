package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Turns a file, document or content uri back into a DocFile. MainApp installs one in DocFile.provider.
 */
public final class DocFileProvider {
    public DocFile fromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return new DocumentFileEntry(DocumentFile.fromFile(new File(uri.getPath())));
        }
        // A gallery or other provider entry that is no document is read through its provider.
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return new UriDocument(uri);
        }
        DocumentFile file = DocumentFile.fromSingleUri(context, uri);
        return file == null ? null : new DocumentFileEntry(file);
    }
}
