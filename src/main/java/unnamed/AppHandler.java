package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class AppHandler {
    /** A main-thread handler that holds its activity weakly; the owner clears hostRef when it goes. */
    public abstract static class Host extends Handler {
        public Reference<?> hostRef;

        public Host(Activity host) {
            super(Looper.getMainLooper());
            this.hostRef = new WeakReference<>(host);
        }

        /** The activity, or null once it is gone or the reference was cleared. */
        public final Object getHost() {
            Reference<?> ref = hostRef;
            return ref != null ? ref.get() : null;
        }
    }
}
