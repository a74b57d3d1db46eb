package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the compass renderers. The view renders only when asked (RENDERMODE_WHEN_DIRTY): new
 * sensor data calls notifyUpdate, which asks for one frame unless the renderer is busy with one, and
 * each drawn frame clears the busy flag. Nothing is drawn before setReady(true).
 */
public abstract class GlRendererBase implements GLSurfaceView.Renderer {
    public final Context context;
    public final CompassGlView view;
    /** User zoom of the compass, saved as "compass_scale". */
    public float scale = 1.0f;
    /** Screen rotation in degrees (0, 90, 180, 270) that the window's panels are turned to. */
    public int rotation;
    /** Whether pinch and double tap on the view change the scale. */
    public boolean interactive;
    public boolean ready;
    public volatile boolean busy;
    /** Set when the projection must be rebuilt before the next frame, e.g. after a new scale. */
    public volatile boolean projectionDirty;
    public int width;
    public int height;

    public GlRendererBase(Context context, CompassGlView view) {
        this.context = context;
        this.view = view;
        view.renderer = this;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
        notifyUpdate(true);
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** force asks for a frame even while the renderer is busy with one. */
    public final void notifyUpdate(boolean force) {
        if (!ready) {
            return;
        }
        if (force || !busy) {
            busy = true;
            view.requestRender();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        busy = false;
    }
}
