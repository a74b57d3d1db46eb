package unnamed;

/**
 * Receives the outcome of a ConditionalGate's check.
 */
public interface ResultCallback {
    Object onResult(Object value);
}
