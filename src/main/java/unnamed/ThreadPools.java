/*
 * Shared thread-pool sizes and a main-thread executor. The sizes come from the processor count at
 * class load; with 4 processors, the core size is 5 and the maximum is 9.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ThreadPools {
    public static final ThreadPools INSTANCE = new ThreadPools();
    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    public static final int CORE_POOL_SIZE;
    public static final int MAX_POOL_SIZE;
    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = availableProcessors + 1;
        MAX_POOL_SIZE = 2 * availableProcessors + 1;
    }

    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            // Creates a new main-looper Handler on each call. post always queues the runnable, so
            // it runs later even when execute is called on the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
