package unnamed;

public final class ApiFlags {
    /**
     * Flag value with no bits set.
     */
    public static final int DEFAULT = 0;
}
