/*
 * A one-argument Kotlin function that ignores the throwable it receives, cancels the wrapped
 * future without interrupting a running task, and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.google.common.util.concurrent.ListenableFuture;

public final class CancelFutureHandler extends Lambda implements Function1 {
    public final ListenableFuture future;

    public CancelFutureHandler(ListenableFuture listenablefuture) {
        super(1);
        future = listenablefuture;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable tmp = (Throwable) obj;
        future.cancel(false);
        return Unit.INSTANCE;
    }
}
