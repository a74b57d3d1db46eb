/*
 * HandleHolderBase subclass with a MethodHandleInfo field that is set to null.
 */
package unnamed;

import java.lang.invoke.MethodHandleInfo;

public final class MethodHandleHolder extends HandleHolderBase {
    private final MethodHandleInfo info = null;
}
