package unnamed;

/**
 * Build properties read once per process (null or Integer.MIN_VALUE = not read yet), for the bug report.
 */
public final class SystemPropertyCache {
    private static final SystemPropertyCache INSTANCE = new SystemPropertyCache();

    public String oneUiVersion;
    public int lineageSdk = Integer.MIN_VALUE;

    public static SystemPropertyCache getInstance() {
        return INSTANCE;
    }
}
