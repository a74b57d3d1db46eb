/*
 * Coroutine exception handler that acts only on API 26 and 27: it looks up Thread's
 * getUncaughtExceptionPreHandler by reflection and passes the exception to the handler that method
 * returns. The lookup runs once and is cached in _preHandler, which starts as this object to mean
 * "not looked up yet". A failed lookup, or one that finds a method that is not public and static,
 * is cached as null.
 */
package unnamed;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements ExceptionHandler {

    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandler.DefaultExceptionHandler.instance);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable e) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Thread.UncaughtExceptionHandler exceptionHandler = null;
            Object preHandler = this._preHandler;
            Method method;
            if (preHandler != this) {
                method = (Method) preHandler;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable ignored) {
                    method = null;
                }
                this._preHandler = method;
            }
            Object object = null;
            if (method != null) {
                // Called with a null receiver, since the method was checked to be static.
                object = method.invoke(null);
            }
            if (object instanceof Thread.UncaughtExceptionHandler) {
                exceptionHandler = (Thread.UncaughtExceptionHandler) object;
            }
            // With no method, or a result of another type, the exception is not forwarded.
            if (exceptionHandler != null) {
                exceptionHandler.uncaughtException(Thread.currentThread(), e);
            }
        }
    }
}
