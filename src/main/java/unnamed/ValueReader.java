/*
 * Adds no members to Listener; WorkDataStoreBase holds its property reference under this type.
 */
package unnamed;

public interface ValueReader<V> extends Listener<V> {}
