package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Loads the thumbnail of a captured picture and posts the capture notification again with it.
 */
public final class OpenStreamTask extends AsyncTask<Void, Void, Bitmap> {
    public final Context context;
    public final Uri uri;

    public OpenStreamTask(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    protected final Bitmap doInBackground(Void... params) {
        try {
            return ScreenCaptureNotifications.decodeThumbnail(this.context, this.uri);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Bitmap thumbnail) {
        // Without a thumbnail the first notification stays as it is.
        if (thumbnail != null) {
            ScreenCaptureNotifications.notifyCapture(this.context, this.uri, thumbnail, false);
        }
    }
}
