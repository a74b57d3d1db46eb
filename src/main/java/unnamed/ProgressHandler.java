/*
 * Handler that turns message code 100 into setBusy(true) on its renderer; all other message codes
 * are ignored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public final class ProgressHandler extends Handler {
    public final GlRendererBase listener;

    public ProgressHandler(GlRendererBase listener) {
        // The no-argument Handler constructor binds to the Looper of the thread that constructs
        // it.
        super();
        this.listener = listener;
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public final void handleMessage(Message message) {
        if (message.what == 100) {
            this.listener.setBusy(true);
        }
    }
}
