package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * The application-wide scope (coroutines that live as long as the process) and the context that
 * handler callbacks are launched in: the main thread.
 */
public final class AppScope {
    public static final CoroutineScope GLOBAL = GlobalScope.INSTANCE;
    public static final CoroutineScope INSTANCE = GLOBAL;
    public static final Lazy<CoroutineContext> lazyContext = LazyKt.lazy(Dispatchers::getMain);
}
