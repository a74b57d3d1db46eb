/*
 * Declares one method that returns an iterator over items of type T.
 */
package unnamed;

import java.util.Iterator;

public interface ItemIterable<T>
{
	Iterator<T> iterator();
}
