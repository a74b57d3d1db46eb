/*
 * Holds a value computed by the initializer on the first getValue call and cached for later calls.
 */
package unnamed;

import java.io.Serializable;

public final class UnsafeLazy<T> implements Lazy2<T>, Serializable {
    public Object _value;
    public Function0<? extends T> initializer;

    @Override
    public final T getValue() {
        // Comparing with a sentinel rather than null lets a null result be cached too; the
        // initializer is then dropped so it can be released.
        if (this._value == AppUtils.UNINITIALIZED_VALUE) {
            this._value = this.initializer.invoke();
            this.initializer = null;
        }
        return (T) this._value;
    }

    public final String toString() {
        return this._value != AppUtils.UNINITIALIZED_VALUE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
