package unnamed;

import android.media.projection.MediaProjection;

/**
 * Ends a pending screenshot when the system stops the projection before an image arrived.
 */
public final class ProjectionCallback extends MediaProjection.Callback {
    public final ScreenshotCapturer recorder;

    public ProjectionCallback(ScreenshotCapturer recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onStop() {
        this.recorder.finishCapture();
    }
}
