/*
 * Adapts one Iterator as an ItemIterable; each iterator call returns that same iterator, so it can
 * be walked only once.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorIterable implements ItemIterable<Object> {
    public final Iterator source;

    public IteratorIterable(final Iterator source) {
        this.source = source;
    }

    @Override
    public Iterator<Object> iterator() {
        return source;
    }
}
