/*
 * A process-wide atomic boolean, initially false, shared through a static field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitFlag {
    public static final AtomicBoolean FLAG = new AtomicBoolean(false);
}
