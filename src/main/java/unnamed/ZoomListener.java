package unnamed;

import android.hardware.Camera;

/**
 * Applies a zoom step from the zoom popup to the camera of the preview.
 */
public final class ZoomListener implements ZoomBarPopup.ZoomListener {
    public final CameraPreview preview;

    public ZoomListener(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onZoomChanged(int zoom) {
        CameraHost.CameraProxy session = preview.cameraHolder.session;
        if (session == null) {
            return;
        }
        Camera.Parameters params = session.getParameters();
        // A closed camera or one without zoom leaves the step unapplied.
        if (params != null && params.isZoomSupported() && zoom <= params.getMaxZoom()) {
            params.setZoom(zoom);
            session.setParameters(params);
        }
    }
}
