/*
 * Abstract emitter that takes single values or every value of an iterator.
 */
package unnamed;

import java.util.Iterator;

public abstract class Emitter<T> {
    public abstract Object emitAll(Iterator<? extends T> it, Unrelated<? super UnitValue> unrelated);

    public abstract void emit(Object obj, Unrelated unrelated);
}
