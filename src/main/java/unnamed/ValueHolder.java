package unnamed;

import java.io.Serializable;

/**
 * Holds a single value of type {@code T}.
 */
public final class ValueHolder<T> implements Serializable {
    public T value;

    @Override
    public final String toString() {
        // An unset value prints as "null" rather than throwing.
        return String.valueOf(value);
    }
}
