/*
 * Wraps a boolean in a HandlerHolder, with one shared instance for true.
 */
package unnamed;

public final class ConstantBoolean extends HandlerHolder {
    public static final ConstantBoolean TRUE = new ConstantBoolean(true);

    public ConstantBoolean(boolean value) {
        super(value);
    }
}
