/*
 * Event loop base whose delayed resumptions are scheduled on DefaultExecutor; subclasses supply
 * the loop's thread.
 */
package unnamed;

public abstract class MainEventLoop extends EventLoop {
    public void scheduleResumeAfterDelay(long delay, EventLoopBase.HeapElement continuation) {
        DefaultExecutor.INSTANCE.schedule(delay, continuation);
    }

    public abstract Thread getThread();
}
