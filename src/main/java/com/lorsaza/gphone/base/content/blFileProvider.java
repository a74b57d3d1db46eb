package com.lorsaza.gphone.base.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.BaseProvider;

/**
 * The app's file provider (manifest authority "<package>.fileprovider", paths in res/xml/file_paths): it
 * hands captures and the bug report log to other apps as content uris.
 */
public final class blFileProvider extends BaseProvider {
    /** The authority suffix, the path names in res/xml/file_paths and the access mode granted with a uri. */
    public static final String[] AUTHORITIES = {".fileprovider"};
    public static final String[] PATHS = {"external", "external_files", "files", "cache"};
    public static final String[] PERMISSIONS = {"r"};

    /** Gives content uris for files under the provider's paths. */
    public static final class Paths {
        public final Context context;
        public final String authority;

        public Paths(Context context, String authority) {
            this.context = context;
            this.authority = authority;
        }

        /** Throws IllegalArgumentException for a file outside the provider's paths. */
        public Uri getUriForFile(File file) {
            return FileProvider.getUriForFile(context, authority, file);
        }
    }

    public static String getAuthority(Context context) {
        if (authority == null) {
            authority = context.getPackageName() + AUTHORITIES[0];
        }
        return authority;
    }

    public static Paths getFileProvider(Context context, String authority) {
        return new Paths(context, authority);
    }

    /** Lets the app that receives the intent read the uri. */
    public static void grantUriPermissions(Context context, Intent intent, Uri uri) {
        if (uri != null && "content".equals(uri.getScheme())) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
