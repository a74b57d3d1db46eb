/*
 * Shows the bl_no_app_found string as a toast on the application object when the task runs.
 */
package unnamed;

import com.lorsaza.gphone.aCompassPlus.MainApp;
import com.lorsaza.gphone.aCompassPlus.R;

public final class NoAppFoundTask extends MainThreadRunner.Task2 {
  @Override
  public final void execute() {
    int state = MainApp.STATE_INIT;
    MainApp app = (MainApp) ActivityTracker.getInstance();
    AppUtils.showToast(app, R.string.bl_no_app_found, 1);
  }
}
