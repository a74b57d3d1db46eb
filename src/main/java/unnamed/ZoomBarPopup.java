/*
 * A popup with a seek bar that shows the camera's zoom and its ratio label. Zoom values come from
 * the camera parameters when a session exists and zoom is supported. Otherwise the bar is disabled
 * and the label hidden, and showCentered then refuses to show. Each show arms a 5000 ms auto-hide
 * message 100 on the handler. Back key, outside touch, and dismissSafely cancel that message and
 * close the popup.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsaza.gphone.aCompassPlus.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public final class ZoomBarPopup extends RotatedPopup implements
        View.OnTouchListener, View.OnKeyListener {
    public interface ZoomListener {
        void onZoomChanged(int zoom);
    }

    public ZoomListener zoomListener;

    public static final int DEFAULT_ZOOM = 0;

    public final SeekBar zoomBar;
    public final TextView zoomRatioView;
    public ArrayList zoomRatios;
    public final AutoHideHandler handler; // hide popup handler

    public ZoomBarPopup(blBaseGgFrgWnd owner, CameraHolder cameraHolder) {
        super(owner, R.layout.rotate_zoom_bar_dlg);
        
        // Focus in touch mode lets the content view receive key events, so onKey can handle back.
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(this);
        setOutsideTouchable(true);
        setTouchInterceptor(this);

        // These defaults stay when there is no session, no parameters, or no zoom support. A
        // maximum of 0 then disables the bar below.
        int zoom = DEFAULT_ZOOM;
        int maxZoom = 0;
        final CameraHost.CameraProxy session = cameraHolder.session;
        Camera.Parameters ps;

        if ((session != null)
            && (null != (ps = session.getParameters()))
            && ps.isZoomSupported()) {
            zoom = ps.getZoom();
            maxZoom = ps.getMaxZoom();
            List lst = ps.getZoomRatios();
            if (lst != null) {
                // The ratio list is copied, and a null list leaves zoomRatios null so the ratio
                // label is hidden.
                zoomRatios = new ArrayList(lst);
            }
        }

        handler = new AutoHideHandler(this);

        zoomRatioView = (TextView)content.findViewById(R.id.zoom_ratio);
        
        if (zoomRatios == null) {
            zoomRatioView.setVisibility(View.GONE);
        }

        zoomBar =(SeekBar)content.findViewById(R.id.zoom_bar);
        if (maxZoom == 0) {
            zoomBar.setEnabled(false);
        }

        zoomBar.setMax(maxZoom);
        zoomBar.setOnSeekBarChangeListener(new ZoomBarChangeListener(this));
        // The listener is attached before the initial progress is set, and the label is then
        // filled explicitly for that zoom.
        zoomBar.setProgress(zoom);
        updateZoomRatio(zoom);
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
            dismissSafely();
            return true;
        }

        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Outside touches reach this interceptor because the popup was made outside touchable.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismissSafely();
            return true;
        }

        return false;
    }

    public final void updateZoomRatio(int progress) {
        ArrayList ratios = zoomRatios;

        // progress indexes the ratio list. For example, ratios [100, 150, 200] and progress 1 show
        // "150%". An index out of range leaves the current text.
        if ((ratios != null) && (progress >= 0) && (progress < ratios.size())) {
            int ratio = ((Integer)ratios.get(progress));
            String s = String.format("%d%%", ratio);
            zoomRatioView.setText(s);
        }
    }

    @Override
    public final void showCentered(View anchor) {
        // A disabled bar means zoom is unavailable, so the popup is never shown.
        if (!zoomBar.isEnabled())
            return;

        super.showCentered(anchor);

        if (handler != null) {
            // Removing the pending message first restarts the 5000 ms countdown on repeated shows
            // instead of stacking hide messages.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 5000);
        }
    }

    @Override
    public final void dismissSafely() {
        if (handler != null) {
            // Cancels the auto-hide so it cannot fire after the popup is already dismissed.
            handler.removeMessages(100);
        }

        super.dismissSafely();
    }
}
