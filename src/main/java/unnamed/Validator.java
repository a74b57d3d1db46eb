/*
 * Abstract check; subclasses report through isValid whether it holds.
 */
package unnamed;

public abstract class Validator {
    public abstract boolean isValid();
}
