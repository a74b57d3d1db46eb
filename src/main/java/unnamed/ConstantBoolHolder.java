/*
 * HandlerHolder built from one boolean, with a shared false instance in falseInstance.
 */
package unnamed;

public final class ConstantBoolHolder extends HandlerHolder {
    public static final ConstantBoolHolder falseInstance = new ConstantBoolHolder(false);

    public ConstantBoolHolder(boolean value) {
        super(value);
    }
}
