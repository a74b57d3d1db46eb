/*
 * Produces a main-thread coroutine dispatcher backed by a Handler on the main looper. It reports a
 * mid-range order and a fixed name string.
 */
package unnamed;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class MainDispatcherFactory implements Measurable {
    @Override
    public int getOrder() {
        // Half of Integer.MAX_VALUE, which is 1073741823.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public MainDispatcher measure(List<? extends Measurable> list) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) throw new IllegalStateException("The main looper is not available");
        // The handler is created on the main looper, so work sent through this dispatcher runs on
        // the main thread.
        return new HandlerDispatcher(HandlerDispatcherKt.createHandler(mainLooper));
    }

    @Override
    public String getName() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }
}
