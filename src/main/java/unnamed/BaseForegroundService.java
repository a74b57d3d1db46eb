package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.ServiceCompat;

/**
 * A started, unbound service that runs in the foreground with the notification its subclass sets
 * before calling super.onCreate(). With stopOnStart a start only brings it to the foreground and
 * stops it again; subclasses that keep running clear it.
 */
public abstract class BaseForegroundService extends Service {
    public boolean stopOnStart = true;
    public int notificationId;
    public Notification foregroundNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(this.notificationId, this.foregroundNotification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.stopOnStart) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
