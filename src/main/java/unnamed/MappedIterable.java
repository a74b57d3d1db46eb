/*
 * Presents a source iterable as a lazy, read-only sequence of mapped values. Nothing is copied or
 * cached: each next applies the mapper to one source element, so iterating twice calls the mapper
 * twice per element.
 */
package unnamed;

import java.util.Iterator;

public final class MappedIterable<T, R> implements ItemIterable<R> {
    public final ItemIterable<T> source;
    public final Function1<T, R> mapper;

    @SuppressWarnings("unchecked")
    public MappedIterable(DelimitedRanges delimitedRanges, MapperFunction mapperFunction) {
        // The casts are unchecked, so element types are not verified here; a mismatch appears only
        // when a mapped value is used.
        this.source = (ItemIterable<T>) delimitedRanges;
        this.mapper = (Function1<T, R>) mapperFunction;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            public final Iterator<T> sourceIterator = MappedIterable.this.source.iterator();

            @Override
            public final boolean hasNext() {
                return this.sourceIterator.hasNext();
            }

            @Override
            public final R next() {
                return MappedIterable.this.mapper.invoke(this.sourceIterator.next());
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
