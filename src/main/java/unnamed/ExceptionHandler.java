package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler extends ExecutionContext.Element {
	void handleException(ExecutionContext context, Throwable throwable) throws IllegalAccessException, InvocationTargetException;

	/**
	 * One shared key under which the handler is looked up in an ExecutionContext.
	 */
	final class DefaultExceptionHandler implements ExecutionContext.Key<ExceptionHandler> {
		public static final DefaultExceptionHandler instance = new DefaultExceptionHandler();
	}
}
