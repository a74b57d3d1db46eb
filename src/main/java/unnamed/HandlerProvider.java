package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Single accessor returning a handler as a Function1.
 */
public interface HandlerProvider {

	/**
	 * Returns a function representing this handler.
	 */
	public Function1 getHandler();
}
