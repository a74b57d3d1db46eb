/*
 * Click listener that ignores which view was clicked and calls showMenu on its
 * MainWindowController.
 */
package unnamed;

import android.view.View;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

public final class ClickForwarder implements View.OnClickListener {
    public final MainWindowController target;

    public ClickForwarder(MainWindowController target) {
        this.target = target;
    }

    @Override
    public void onClick(View button) {
        target.showMenu();
    }
}
