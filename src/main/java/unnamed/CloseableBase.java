package unnamed;

import java.io.Closeable;

/**
 * Combines BaseResource with Closeable and adds no members of its own.
 */
public abstract class CloseableBase extends BaseResource implements Closeable {
}
