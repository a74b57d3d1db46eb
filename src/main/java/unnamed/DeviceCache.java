package unnamed;

/**
 * Device facts read once and kept for the process: vendor versions from system properties and
 * 'y'/'n' flags ('\0' = not read yet).
 */
public final class DeviceCache {
    private static final DeviceCache INSTANCE = new DeviceCache();

    public String miuiVersionName;
    public int miuiVersionCode = Integer.MIN_VALUE;
    public String emuiVersion;
    public char goFlag;
    public char androidOneFlag;
    public char samsungFlag;
    public char vivoFlag;
    public char oppoFlag;
    public char lowRam;

    public static DeviceCache getInstance() {
        return INSTANCE;
    }
}
