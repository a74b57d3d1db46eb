package unnamed;

import android.content.DialogInterface;

/**
 * A button listener of the rotated popups (DialogButtons).
 */
public interface DialogClickListener extends DialogInterface.OnClickListener {
}
