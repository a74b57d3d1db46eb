package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a foreground service from a posted task (ProjectionResultHandler on API 26-30).
 */
public final class ServiceStartTask implements Runnable {
    public final Context context;
    public final Intent intent;

    public ServiceStartTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        IntentStarter.startForegroundServiceSafely(this.context, this.intent);
    }
}
