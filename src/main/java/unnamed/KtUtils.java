package unnamed;

public final class KtUtils {
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The prefix followed by the text, e.g. join("pkg", "package:") gives "package:pkg". */
    public static String join(String text, String prefix) {
        return prefix + text;
    }
}
