package unnamed;

import java.util.concurrent.Future;

import kotlinx.coroutines.DisposableHandle;

/** Cancels a scheduled future when disposed (kind 0: without interrupting a running task). */
public final class FutureHandle implements DisposableHandle {
    public final int kind;
    public final Future<?> future;

    public FutureHandle(int kind, Future<?> future) {
        this.kind = kind;
        this.future = future;
    }

    @Override
    public final void dispose() {
        this.future.cancel(this.kind != 0);
    }
}
