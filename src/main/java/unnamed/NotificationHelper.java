/*
 * Static wrappers for NotificationChannel setup and broadcast receiver registration. The channel
 * factories differ only in importance. Each remaining setter changes one property of a channel in
 * place, so a caller creates a channel first and then applies them.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class NotificationHelper {

    public static NotificationChannel createMinChannel(String id, String name) {
        // Lowest importance, for notifications that should not interrupt the user.
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
    }

    public static NotificationChannel createDefaultChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void showBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void clearLockscreenVisibility(NotificationChannel channel) {
        // VISIBILITY_SECRET keeps this channel's notifications off a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void disableSound(NotificationChannel channel) {
        // A null sound URI with null attributes leaves the channel silent.
        channel.setSound(null, null);
    }

    public static void registerExportedReceiverCompat(Context context, BroadcastReceiver receiver,
                                                      IntentFilter intentFilter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
        // registerExportedReceiver below makes the same call.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver,
                                                IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static NotificationChannel createChannel(String id, CharSequence label) {
        // Same importance as createDefaultChannel, but the label may be any CharSequence.
        return new NotificationChannel(id, label, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void doNothing() {
    }
}
