package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.aCompassPlus.util.RotateLayout;

/**
 * Popup window of the main screen. Its content comes from the given layout; when the layout's root
 * is a RotateLayout the popup can be turned with the screen, as the window stays in landscape.
 */
public class RotatedPopup extends PopupWindow {
    public final FragmentActivity activity;
    public final LayoutInflater inflater;
    public final View content;

    public RotatedPopup(FragmentActivity activity, int layout) {
        super(activity);
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.content = inflater.inflate(layout, null, false);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background lets the layout draw its own frame; without a background some
        // releases ignore outside touches.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setRotation(int rotation) {
        if (content instanceof RotateLayout) {
            ((RotateLayout) content).setRotation(rotation);
        }
    }

    public void showCentered(View anchor) {
        showAt(anchor);
    }

    public void showAt(View anchor) {
        // A finishing window has no valid token, and showing would throw.
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** Dismisses a showing popup; failures from a window already gone are ignored. */
    public void dismissSafely() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
            }
        }
    }
}
