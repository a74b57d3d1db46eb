package unnamed;

/**
 * What one banner load asks for: the ad unit and whether the banner takes the adaptive size
 * (otherwise the standard 320x50). adHolder is the window's manager, whose banner state the
 * more-apps text ad reads.
 */
public final class AdSettings {
    public final AdManager adHolder;
    public final String adUnitId;
    public final boolean isAdRequestAvailable;

    public AdSettings(AdManager adHolder, String adUnitId, boolean isAdRequestAvailable) {
        this.adHolder = adHolder;
        this.adUnitId = adUnitId;
        this.isAdRequestAvailable = isAdRequestAvailable;
    }
}
