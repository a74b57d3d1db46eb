/*
 * Makes size() final and answers it by calling computeSize(), which every concrete subclass must
 * supply.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSizedSet<E> extends AbstractSet<E> implements Set<E> {

    public abstract int computeSize();

    public final int size() {

        return this.computeSize();
    }
}
