package unnamed;

import java.io.Serializable;

/**
 * Chooses one platform dispatcher for the whole process, once, when this class is first loaded.
 */
public abstract class DispatcherHolder {
    public static final PlatformDispatcher platformDispatcher;
    /**
     * Shared instance of the holder.
     */
    public static final DefaultHolder singleton = new DefaultHolder();

    static {
        Constants.Companion.getClass();
        Integer sdkInt = SdkVersion.SdkIntHolder.sdkInt;
        // Below API 34 a legacy implementation is used; otherwise (or if unknown) the API 34 one
        if (sdkInt == null || sdkInt.intValue() >= 34) {
            platformDispatcher = new Api34PlatformDispatcher();
        } else {
            platformDispatcher = new LegacyPlatformDispatcher();
        }
    }

    public static final class DefaultHolder extends DispatcherHolder implements Serializable {
    }
}
