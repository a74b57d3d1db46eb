/*
 * Predicate that decides whether a key and a result object match each other.
 */
package unnamed;

public interface PairMatcher<R> {
    boolean matches(Object key, Object result);
}
