package unnamed;

/**
 * A text that could not be turned into bytes or back (the bug report skips such an entry).
 */
public final class CodecException extends RuntimeException {
    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
