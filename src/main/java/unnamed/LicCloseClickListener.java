package unnamed;

import android.view.View;

import com.lorsaza.gphone.aCompassPlus.wnd.LicPro2FullWnd;

/**
 * Close on the upgrade window.
 */
public final class LicCloseClickListener implements View.OnClickListener {
    public final LicPro2FullWnd wnd;

    public LicCloseClickListener(LicPro2FullWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public void onClick(View v) {
        wnd.finish();
    }
}
