/*
 * Holds attribute ID arrays that fragment views read from their styled attributes.
 */
package androidx.fragment;

public final class R$styleable {
    public static final int[] 鼉 = {16842755, 16842960, 16842961};
    public static final int[] ڧ = {16842755, 16842961};
}
