package unnamed;

/**
 * Supplies the first step of a ConditionalGate. TRUE asks the gate to finish its own check and
 * then call its ResultCallback; any other value means the step already ran.
 */
public interface ResultProvider {
    Object provide();
}
