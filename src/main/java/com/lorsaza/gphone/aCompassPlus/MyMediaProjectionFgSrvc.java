/*
 * A foreground service that shows a screen-recording notification and passes the type and result
 * intent from its start intent on as a RecordRequest on the event bus. A start without a usable
 * request stops the service for that start id. The static started flag is cleared both by stop and
 * by onDestroy.
 */
package com.lorsaza.gphone.aCompassPlus;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityTracker;
import unnamed.BaseForegroundService;
import unnamed.NotificationSettings;
import unnamed.RecordRequest;
import unnamed.SafeEventBus;

public final class MyMediaProjectionFgSrvc extends BaseForegroundService {
    public static final AtomicBoolean started = new AtomicBoolean();

    /**
     * Each key is the class's string form plus a suffix, and senders must use these same
     * constants.
     */
    public static final String EXTRA_TYPE = String.valueOf(MyMediaProjectionFgSrvc.class) + ".t";

    public static final String EXTRA_ID = String.valueOf(MyMediaProjectionFgSrvc.class) + ".id";

    /**
     * Clears started even when stopService throws; the failure is only logged.
     */
    public static void stop(MainApp ctx) {
        final Intent startIntent = new Intent(ctx, MyMediaProjectionFgSrvc.class);
        try {
            ctx.stopService(startIntent);
        } catch (Exception ex) {
            ActivityTracker.logError("stopService, " + startIntent, ex);
        }
        started.set(false);
    }

    public MyMediaProjectionFgSrvc() {
        // Set in the constructor, so it is in place before the base class's onCreate and
        // onStartCommand run.
        stopOnStart = false;
    }

    @Override
    public final void onCreate() {
        final Context ctx = (MainApp) ActivityTracker.getApp();
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx,
                NotificationSettings.NotificationChannels.ensureChannel(ctx, "bl_misc", null));
        final MainApp app = (MainApp) ActivityTracker.getApp();
        builder.setContentTitle(app.getAppName(app.proVersion));
        builder.setContentText(ctx.getString(R.string.screen_record_start));
        builder.setSmallIcon(R.drawable.ic_action_videocam);
        builder.setColor(ContextCompat.getColor(ctx, R.color.color_primary));
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);
        final Notification notification = builder.build();
        // Both are assigned before super.onCreate, so they are already set when the base class's
        // onCreate runs.
        notificationId = 1003;
        foregroundNotification = notification;
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        started.set(false);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no request, so the service stops itself for this start id.
        if (intent == null) {
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        final int type = intent.getIntExtra(EXTRA_TYPE, 0);
        final Intent resultData = IntentCompat.getParcelableExtra(intent, EXTRA_ID, Intent.class);
        // 0 is the default when the type extra is missing, so a missing type or a missing result
        // intent stops this start.
        if (type == 0 || resultData == null) {
            stopSelf(startId);
        } else {
            SafeEventBus.Holder.INSTANCE.post(new RecordRequest(resultData, type));
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
