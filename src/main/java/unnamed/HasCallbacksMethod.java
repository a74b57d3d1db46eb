package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.os.Handler;

import java.lang.reflect.Method;

public final class HasCallbacksMethod extends Lambda implements Function0 {
    public static final HasCallbacksMethod INSTANCE = new HasCallbacksMethod(0);

    public HasCallbacksMethod(int arity) {
        super(arity);
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        try {
            // Looked up reflectively. A null result means the method could not be found or made
            // accessible, and callers must handle that.
            Method handlerMethod = Handler.class.getMethod("hasCallbacks", Runnable.class);
            handlerMethod.setAccessible(true);
            return handlerMethod;
        } catch (Exception unused) {
            return null;
        }
    }
}
