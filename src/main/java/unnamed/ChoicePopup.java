package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

/**
 * Popup with a list of check boxes (the map layers). The caller fills the container and gives each
 * box the id 16711681 + its index; a change of a box goes to the listener with that index. It
 * closes on Back or on a touch outside.
 */
public final class ChoicePopup extends RotatedPopup implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    public interface Listener {
        void onLayerToggled(int position, boolean isOn);
    }

    public final Context context;
    public final View rootView;
    public Listener listener;
    public int mode;

    public ChoicePopup(FragmentActivity activity, int layout) {
        super(activity, layout);
        this.context = activity;
        this.rootView = content;
    }

    /** mode is the screen rotation the popup is turned to. */
    public final void setMode(int mode) {
        this.mode = mode;
        setRotation(mode);
    }

    /** Redraws the choices after a change was applied. */
    public final void refresh() {
        rootView.invalidate();
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (listener != null) {
            listener.onLayerToggled(button.getId() - 16711681, isChecked);
        }
    }

    @Override
    public final void onClick(View v) {
        // The box toggles itself, and onCheckedChanged passes the change on.
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismissSafely();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismissSafely();
            return true;
        }
        return false;
    }
}
