package unnamed;

/** The outcome of a completion callback: done once, with a result or an exception. */
public final class CompletionSource {
    public final Object lock = new Object();
    public boolean isComplete;
    public Object result;
    public Exception exception;

    public final void setResult(Object result) {
        synchronized (this.lock) {
            if (!this.isComplete) {
                this.isComplete = true;
                this.result = result;
            }
        }
    }

    public final void setException(Exception e) {
        synchronized (this.lock) {
            if (!this.isComplete) {
                this.isComplete = true;
                this.exception = e;
            }
        }
    }
}
