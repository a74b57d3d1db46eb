/*
 * Unchecked exception whose cause-only constructor supplies a fixed message about an Executor,
 * while the other constructors set no message or pass the given one through.
 */
package unnamed;

public final class ExecutorException extends RuntimeException {
    public ExecutorException() {
    }

    public ExecutorException(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }

    public ExecutorException(String message, Throwable cause) {
        super(message, cause);
    }
}
