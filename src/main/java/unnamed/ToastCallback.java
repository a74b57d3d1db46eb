/*
 * Wraps a Toast as a ConsentDialog and only stores it.
 */
package unnamed;

import android.widget.Toast;

public final class ToastCallback implements ConsentHelper.ConsentDialog {
  public final Toast toast;

  public ToastCallback(Toast toast) {
    this.toast = toast;
  }
}
