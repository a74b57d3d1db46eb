/*
 * Declares a single callback that yields a Class object on demand.
 */
package unnamed;

public interface ClassResolver {
	Class<?> resolveClass();
}
