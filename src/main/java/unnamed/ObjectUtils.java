package unnamed;

public final class ObjectUtils {
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Owner of the adapted function references (SuspendAdapter). */
    public static final class Conversions {
    }
}
