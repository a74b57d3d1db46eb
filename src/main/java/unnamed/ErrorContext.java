package unnamed;

/**
 * Pairs a caught exception with the context it occurred in. Every context operation forwards to
 * that wrapped context, so the exception never shows up through get or fold.
 */
public final class ErrorContext implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext context;

    public ErrorContext(CoroutineContext coroutineContext, Throwable exception) {
        this.exception = exception;
        this.context = coroutineContext;
    }

    @Override
    public <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function) {
        return this.context.fold(r, function);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.context.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.context.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.context.plus(coroutineContext);
    }
}
