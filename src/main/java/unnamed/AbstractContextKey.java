package unnamed;

/**
 * See [CoroutineContext.Key].
 */
public abstract class AbstractContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
}
