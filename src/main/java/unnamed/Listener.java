package unnamed;

/**
 * Declares no members; only the type parameter R is given.
 */
public interface Listener<R> {
}
