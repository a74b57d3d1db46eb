package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A plain one-argument function used where a suspending one (argument, continuation) is expected:
 * it runs the function and completes at once. The owner, name and signature only describe it.
 */
public final class SuspendAdapter implements Function2<Object, Continuation<? super Unit>, Object> {
    public final int arity;
    public final Function1<Object, Object> function;
    public final Class<?> owner;
    public final String name;
    public final String signature;
    public final int flags;

    public SuspendAdapter(int arity, Function1 function, Class<?> owner, String name, String signature, int flags) {
        this.arity = arity;
        this.function = function;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object arg, Continuation<? super Unit> completion) {
        function.invoke(arg);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return name;
    }
}
