package unnamed;

import android.media.projection.MediaProjection;

import com.lorsaza.gphone.aCompassPlus.ListenerAdapter;

/**
 * Ends the recording when the system stops the projection (the user revoked it, or the screen
 * was locked), as the stop button does: the encoder thread then finishes the file.
 */
public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final ScreenRecorder recorder;

    public ProjectionStopCallback(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onStop() {
        ((ListenerAdapter) this.recorder.callback).target.stopRecording();
    }
}
