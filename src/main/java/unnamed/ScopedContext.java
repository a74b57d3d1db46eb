package unnamed;

/**
 * A ValueSource that also exposes its ExecutionContext and can produce a copy of itself.
 */
public interface ScopedContext<S> extends ValueSource<S> {
    ExecutionContext getContext();
    ScopedContext<S> copy();
}
