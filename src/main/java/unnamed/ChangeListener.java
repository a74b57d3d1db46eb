package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Both reads a V and maps a T to a V, plus a release hook.
 */
public interface ChangeListener<T, V> extends ValueReader<V>, Function1<T, V> {
  void release();
}
