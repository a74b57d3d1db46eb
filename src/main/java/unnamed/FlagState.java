/*
 * Coroutine context element that carries a mutable enabled flag and is found by the shared
 * singleton KEY.
 */
package unnamed;

public final class FlagState extends ContextElementBase {
	public static final Key KEY = new Key();

	public boolean enabled;

	public FlagState() {
		super(KEY);
	}

	public static final class Key implements CoroutineContext.Key<FlagState> {
	}
}
