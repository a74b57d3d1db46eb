/*
 * Receiving channel: iterate elements, cancel with a cause, two further operations.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface ReceiveChannel<E> {
    ElementIterator<E> iterator();

    void cancel(CancellationException cause);

    Object 讞(huw arg);

    Object 驓();
}
