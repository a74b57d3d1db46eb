package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Takes a frame of a recorded video as its thumbnail and posts the capture notification again
 * with it.
 */
public final class OpenFileTask extends AsyncTask<Void, Void, Bitmap> {
    public final Context context;
    public final Uri uri;

    public OpenFileTask(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    protected final Bitmap doInBackground(Void... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this.context, this.uri);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected final void onPostExecute(Bitmap thumbnail) {
        // Without a thumbnail the first notification stays as it is.
        if (thumbnail != null) {
            ScreenCaptureNotifications.notifyCapture(this.context, this.uri, thumbnail, true);
        }
    }
}
