/*
 * Holds attribute ID arrays that are read when views load their styled attributes.
 */
package androidx.coordinatorlayout;

public final class R$styleable {
    public static final int[] 鼉 = {2130969208, 2130969647};
    public static final int[] ڧ = {16842931, 2130969223, 2130969224, 2130969225, 2130969274, 2130969284, 2130969285};
}
