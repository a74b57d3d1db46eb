package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The pool that tasks started with MainThreadRunner.runInNewThread run in. */
public final class BackgroundExecutors {
    public static final BackgroundExecutors INSTANCE = new BackgroundExecutors();
    public final ExecutorService executor = Executors.newCachedThreadPool();
}
