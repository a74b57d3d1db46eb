/*
 * Plain holder of method-handle fields; the constructor sets handleKind and artFieldOrMethod to
 * zero and leaves every reference field null.
 */
package unnamed;

import java.lang.invoke.MethodType;

public class MethodHandleImpl {

    private final MethodType type = null;

    private MethodType nominalType;

    protected final int handleKind;

    protected final long artFieldOrMethod;

    private MethodHandleImpl cachedSpreadInvoker;

    public MethodHandleImpl() {
        handleKind = 0;
        artFieldOrMethod = 0L;
    }

}
