/*
 * Popup listing the activity's menu items. Clicking a row passes the matching MenuItem to the
 * activity's onOptionsItemSelected and dismisses the popup. Pressing the menu key while the popup
 * shows, or touching outside it, also dismisses it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

public final class OverflowMenuPopup extends RotatedPopup implements View.OnClickListener,
        View.OnTouchListener, View.OnKeyListener {

    public Menu menu;
    public LinearLayout container;

    public OverflowMenuPopup(FragmentActivity activity, int paramLayout) {
        super(activity, paramLayout);
    }

    @Override
    public final void onClick(View v) {
        // Each row's tag must be its Integer index in menu; a row without a tag fails when
        // unboxed.
        int id = (Integer) v.getTag();
        MenuItem item = menu.getItem(id);
        activity.onOptionsItemSelected(item);
        dismissSafely();
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key is consumed only when it closed the popup; every other key passes through.
        if (keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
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
