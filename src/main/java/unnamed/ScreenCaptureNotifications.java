/*
 * Builds the notification shown after a screen or video capture. decodeThumbnail reads an image
 * URI twice, once for its size and once subsampled. notifyCapture posts a notification whose tap
 * views the file, with actions to share it and to open ArWndForMapV2, and crops any thumbnail to a
 * square icon. forcePlayer switches MIME type, texts, icon and notification ID. Without a
 * thumbnail, a UriOpenTask is scheduled a second later.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.lorsaza.gphone.aCompassPlus.ArWndForMapV2;
import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.content.blFileProvider;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class ScreenCaptureNotifications {

    // Decodes the image subsampled by a power of two so its longer side is near 128 px.
    public static Bitmap decodeThumbnail(Context context, Uri uri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; it uses up
        // the stream, so a second one is opened below.
        opt.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(is, null, opt);
        is.close();

        // An unreadable or zero-sized image yields null.
        if (opt.outWidth <= 0 || opt.outHeight <= 0) {
            return null;
        }

        // The integer division happens before widening: a 1000x600 image gives 1000/128 = 7,
        // highestOneBit makes it 4, decoding at 250x150; anything up to 255 px gives 1, full size.
        double scale =
                Math.max(
                        opt.outHeight > opt.outWidth
                                ? opt.outHeight
                                : opt.outWidth,
                        128)
                        / 128;
        // A fresh Options object drops inJustDecodeBounds, so this decode returns pixels.
        opt = new BitmapFactory.Options();
        int s;
        int i = (int) Math.floor(scale);
        if ((s = Integer.highestOneBit(i)) == 0) s = 1;
        opt.inSampleSize = s;

        opt.inDither = true;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

        is = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        is.close();

        return bitmap;
    }

    public static void notifyCapture(Context context, Uri photoUri, Bitmap thumbnail, boolean forcePlayer) {
        boolean enabled = NotificationSettings.areNotificationsEnabled(context);
        // With notifications off, nothing is built and no delayed task is scheduled.
        if (!enabled) return;

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(photoUri, forcePlayer ? "video/mp4" : "image/jpeg");
        String[] pathArray = blFileProvider.PATHS;
        // Lets the receiving app read the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // All three PendingIntents share request code 0; they stay apart because their actions or
        // targets differ.
        PendingIntent viewPendingIntent = PendingIntent.getActivity(
                        context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);

        intent = new Intent("android.intent.action.SEND");
        intent.setDataAndType(photoUri, forcePlayer ? "video/mp4" : "image/jpeg");
        // SEND receivers read the URI from this extra, and the read-grant flag lets them open it.
        intent.putExtra("android.intent.extra.STREAM", photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser holds the SEND intent as an extra, so later captures match this
        // PendingIntent and FLAG_UPDATE_CURRENT swaps in the new URI.
        PendingIntent sharePendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        Intent.createChooser(intent, null),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        intent = new Intent(context, ArWndForMapV2.class);
        intent.putExtra("i", true);
        PendingIntent appPendingIntent = PendingIntent.getActivity(
                        context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = context.getString(forcePlayer ? R.string.noty_video_captured_title : R.string.noty_screen_captured_title);
        String content = context.getString(forcePlayer ? R.string.noty_video_captured_desc : R.string.noty_screen_captured_desc);

        String shareText = context.getString(R.string.bl_menu_share);

        // The channel is ensured first, since the builder needs its ID.
        NotificationCompat.Builder notiBuilder =
                new NotificationCompat.Builder(
                        context,
                        NotificationSettings.NotificationChannels.ensureChannel(context, "bl_misc", null));

        notiBuilder.setContentTitle(title);
        notiBuilder.setContentText(content);
        notiBuilder.setWhen(System.currentTimeMillis());
        notiBuilder.setShowWhen(true);

        notiBuilder.setSmallIcon(
                forcePlayer
                        ? R.drawable.ic_action_videocam
                        : R.drawable.ic_action_screen_capture);

        notiBuilder.setColor(context.getResources().getColor(R.color.color_primary));
        notiBuilder.setContentIntent(viewPendingIntent);
        notiBuilder.setAutoCancel(true);
        notiBuilder.addAction(R.drawable.ic_action_share, shareText, sharePendingIntent);

        int appMode = MainApp.STATE_NONE;
        MainApp app =
                ((MainApp) ActivityTracker.getApp());
        String appName = app.getAppName(app.proVersion);
        notiBuilder.addAction(R.drawable.ic_action_explore, appName, appPendingIntent);

        if (thumbnail != null) {
            // Center-crop to a square
            int width = thumbnail.getWidth();
            int height = thumbnail.getHeight();
            int dx = 0, dy = 0, size = width;
            // Example: 300x200 gives dx = 50 and size = 200; 200x300 gives dy = 50 with size 200.
            if (width > height) {
                dx = (width - height) / 2;
                size = height;
            } else if (height > width) {
                dy = (height - width) / 2;
            }
            Bitmap croppedThumbnail =
                    Bitmap.createBitmap(thumbnail, dx, dy, size, size, null, true);

            notiBuilder.setLargeIcon(croppedThumbnail);
        }

        // Separate IDs mean a new capture replaces only the earlier notification of the same kind.
        try {
            ((NotificationManager) context.getSystemService("notification"))
                    .notify(forcePlayer ? 1002 : 1001, notiBuilder.build());
        } catch (Exception e) {
        }

        if (thumbnail == null) {
            // Holding the context weakly lets the one-second wait pass without keeping it alive.
            MainThreadRunner.runDelayed(
                    new UriOpenTask(new WeakReference<>(context), forcePlayer, photoUri), 1000L);
        }
    }
}
