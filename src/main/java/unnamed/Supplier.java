package unnamed;

/**
 * A supplier provides a value by invoking {@link #get()}.
 */
public interface Supplier<T> {

	/**
	 * Returns a value.
	 *
	 * @return a value
	 */
	public T get();
}
