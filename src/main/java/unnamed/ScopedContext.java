package unnamed;

import kotlinx.coroutines.ThreadContextElement;

/**
 * A ThreadContextElement that also exposes its ExecutionContext and can produce a copy of itself.
 */
public interface ScopedContext<S> extends ThreadContextElement<S> {
    ExecutionContext getContext();
    ScopedContext<S> copy();
}
