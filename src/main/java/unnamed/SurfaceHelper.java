package unnamed;

/**
 * Created once by the main window before it puts the compass surface above the camera preview. It
 * holds no state.
 */
public final class SurfaceHelper {
    public static SurfaceHelper instance;
}
