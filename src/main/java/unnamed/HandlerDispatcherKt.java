/*
 * Builds a main-thread dispatcher during class initialisation and offers createHandler, which
 * makes an asynchronous Handler for a looper. On API 28 and above it calls Handler.createAsync by
 * reflection. Below that it looks for the three-argument constructor and falls back to a plain
 * Handler when that constructor is missing.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class HandlerDispatcherKt {
    private static volatile Choreographer choreographer;

    static {
        Object holder;
        try {
            // Any failure, including reflective exceptions thrown by createHandler, is kept as a
            // ResultBox.Failure, so loading this class does not throw.
            holder = new MainHandlerDispatcher(HandlerDispatcherKt.createHandler(Looper.getMainLooper()));
        } catch (Throwable throwable) {
            holder = new ResultBox.Failure(throwable);
        }
        HandlerDispatcherBase dispatcher = (HandlerDispatcherBase) (holder instanceof ResultBox.Failure ? null : holder);
    }

    public static final Handler createHandler(Looper looper) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 28) {
            return (Handler) Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
        }
        Constructor<Handler> constructor;
        try {
            constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
        } catch (NoSuchMethodException e) {
            return new Handler(looper);
        }
        // The null callback and true flag request an asynchronous handler. Exceptions from the
        // constructor call itself are passed to the caller.
        return constructor.newInstance(looper, null, Boolean.TRUE);
    }
}
