/*
 * Folds a coroutine context element by element into the accumulated context, adding a copy of each
 * scoped element in place of the element itself. The single INSTANCE serves as the fold operation.
 */
package unnamed;

public final class ContextCopier extends Lambda implements Function2 {
    public static final ContextCopier INSTANCE = new ContextCopier(2);

    public ContextCopier(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object acc, Object element) {
        CoroutineContext context = (CoroutineContext) acc;
        CoroutineContext.Element element2 = (CoroutineContext.Element) element;
        return element2 instanceof ScopedContext ? context.plus(((ScopedContext) element2).copy()) : context.plus(element2);
    }
}
