/*
 * Declares a coroutine context element that handles a throwable together with its coroutine
 * context; the nested singleton is the key used to look such an element up.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler extends CoroutineContext.Element {
	void handleException(CoroutineContext context, Throwable throwable) throws IllegalAccessException, InvocationTargetException;

	final class DefaultExceptionHandler implements CoroutineContext.Key<ExceptionHandler> {
		public static final DefaultExceptionHandler instance = new DefaultExceptionHandler();
	}
}
