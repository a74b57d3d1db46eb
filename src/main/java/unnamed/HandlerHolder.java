package unnamed;

import android.os.Looper;

public class HandlerHolder {
    public final CompatHandler handler;

    public HandlerHolder(boolean isStash) {
        // Always bound to the main looper, so posted callbacks run on the UI thread.
        this.handler = new CompatHandler(Looper.getMainLooper(), isStash);
    }

    public final CompatHandler getHandler() {
        return this.handler;
    }

    public final void removeCallback(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }
}
