/*
 * Holds one attribute ID array that RecyclerView reads from its styled attributes.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int[] 鼉 = {16842948, 16842987, 16842993, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969222, 2130969547, 2130969613, 2130969631};
}
