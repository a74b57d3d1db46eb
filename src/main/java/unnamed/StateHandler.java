/*
 * Handler on the main looper that turns queued CroutonState objects into messages. A 794631
 * message takes the queue head, if any, and posts it under another code; unknown codes go to the
 * default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;

public final class StateHandler extends Handler {

    public static StateHandler instance;

    /**
     * The thread-safe queue lets other threads add states while the main thread drains it.
     */
    public final LinkedBlockingQueue<CroutonState> pending = new LinkedBlockingQueue<>();

    public StateHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whatever thread posts.
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        CroutonState state = (CroutonState) msg.obj;
        switch (msg.what) {
            case 794631:
                // Take the head of the queue and repost it as a -1040157475 message
                if (!pending.isEmpty()) {
                    CroutonState queued = pending.peek();
                    queued.getClass();

                    pending.poll();
                    Message reposted = obtainMessage(-1040157475);
                    reposted.obj = queued;
                    // Each 794631 message moves at most one state.
                    sendMessage(reposted);
                }
                break;
            case -1040157475:
                state.getClass();
                throw null;
            case -1040155167:
                state.getClass();
                throw null;
            default:
                super.handleMessage(msg);
        }
    }
}
