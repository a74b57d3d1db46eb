/*
 * Combines a value reader with a two-argument Kotlin function and adds a cancel operation.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface ValueCallback<D, E, V> extends ValueReader<V>, Function2<D, E, V> {
    void cancel();
}
