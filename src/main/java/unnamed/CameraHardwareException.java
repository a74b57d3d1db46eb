package unnamed;

/**
 * The camera could not be opened or reconnected; the cause is the camera's own exception.
 */
public final class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
