/*
 * Adapts a Runnable to a Choreographer frame callback: it runs the task on each frame it is posted
 * for and ignores the frame time.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameCallbackRunner implements Choreographer.FrameCallback {
    public final Runnable task;

    public FrameCallbackRunner(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public final void doFrame(long j) {
        task.run();
    }
}
