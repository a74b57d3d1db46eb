package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Scroller;

import com.lorsaza.gphone.aCompassPlus.wnd.PrefWnd;

/**
 * GL surface that shows the 3D compass of a GlRendererBase. A pinch changes the renderer's scale
 * and a double tap resets it, both saved as "compass_scale". With scrollEnabled, a fling turns the
 * shown heading, and the scroll handler brings it back to the sensor heading.
 */
public final class CompassGlView extends GLSurfaceView {
    public interface Listener {
        void onScrollFinished();
    }

    /** Scroll state while no scroll runs. */
    public static int defaultScrollState = -1;

    public GlRendererBase renderer;
    public Listener listener;
    public boolean scrollEnabled;
    public SmoothScrollHandler scroller;
    public GestureListener gestureListener;
    public GestureDetector gestureDetector;
    public DebouncedScaleGestureDetector scaleDetector;
    public FlingRunnable flingRunnable;
    public final ScrollRunnable scrollRunnable = new ScrollRunnable();
    public int activePointerId;
    /** Heading to scroll to when there is no listener. */
    public float azimuth;
    /** Heading shown while a scroll runs. */
    public float displayedAzimuth;
    public int scrollState = defaultScrollState;
    public boolean isScrolling;

    public CompassGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final GlRendererBase r = renderer;
        if (r == null || !r.interactive) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = event.getPointerId(0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activePointerId = -1;
        }
        // A pinch, and the 300 ms after it, are not passed on as taps or drags.
        boolean handled = scaleDetector != null && scaleDetector.onTouchEvent(event);
        if (!handled && gestureDetector != null) {
            handled = gestureDetector.onTouchEvent(event);
        }
        return handled || super.onTouchEvent(event);
    }

    public final void setScale(float scale) {
        final GlRendererBase r = renderer;
        r.scale = scale;
        r.projectionDirty = true;
        PrefWnd.setCompassScale(getContext(), scale);
        r.notifyUpdate(true);
    }

    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public float scaleAtStart;

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            scaleAtStart = renderer.scale;
            return true;
        }

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // Clamped to [0.3, 3.0], as in the rose view.
            setScale(Math.max(0.3f, Math.min(scaleAtStart * detector.getScaleFactor(), 3.0f)));
            return true;
        }
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            if (flingRunnable != null) {
                flingRunnable.scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            setScale(1.0f);
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!scrollEnabled || flingRunnable == null) {
                return false;
            }
            flingRunnable.start(velocityX);
            return true;
        }
    }

    /** Carries a fling on, then lets the scroll handler return to the sensor heading. */
    public final class FlingRunnable implements Runnable {
        public final Scroller scroller = new Scroller(getContext());

        public final void start(float velocityX) {
            removeCallbacks(this);
            scroller.fling((int) displayedAzimuth, 0, (int) (-velocityX / 10.0f), 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            isScrolling = true;
            post(this);
        }

        @Override
        public final void run() {
            if (scroller.computeScrollOffset()) {
                displayedAzimuth = scroller.getCurrX();
                renderer.notifyUpdate(false);
                post(this);
            } else if (CompassGlView.this.scroller != null) {
                CompassGlView.this.scroller.sendEmptyMessage(100);
            }
        }
    }

    /** Moves the shown heading along the scroller started by the scroll handler. */
    public final class ScrollRunnable implements Runnable {
        public final CompassGlView outer = CompassGlView.this;
        public final Scroller scroller = new Scroller(getContext());

        @Override
        public final void run() {
            if (scroller.computeScrollOffset()) {
                displayedAzimuth = scroller.getCurrX();
                renderer.notifyUpdate(false);
                post(this);
            } else if (outer.scroller != null) {
                // Once there, the handler sees a difference within one degree and ends the scroll.
                outer.scroller.sendEmptyMessage(100);
            }
        }
    }
}
