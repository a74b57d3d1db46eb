/*
 * A Map that also offers snapshot, which returns an untyped Object.
 */
package unnamed;

import java.util.Map;

public interface LookupMap<K, V> extends Map<K, V> {
    Object snapshot();
}
