/*
 * Collection base whose size is read from a backing size field, so every subclass must be a
 * BackedCollection.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection<E> extends AbstractCollection<E> implements Collection<E> {
    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return ((BackedCollection) this).backing.size;
    }
}
