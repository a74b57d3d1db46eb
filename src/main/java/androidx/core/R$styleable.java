/*
 * Holds attribute ID arrays that are read when views load their styled attributes. Each array is a
 * fixed list, so its order must match the indexes used to read it.
 */
package androidx.core;

public final class R$styleable {
    public static final int[] 鼉 = {16843173, 16843551, 16844359, 2130968630, 2130969209};
    public static final int[] ڧ = {2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100};
    public static final int[] 鱆 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969092, 2130969101, 2130969102, 2130969103, 2130969848};
    public static final int[] 欘 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] 鶺 = {16843173, 16844052};
}
