package unnamed;

import android.app.Activity;

/**
 * A window base without a lifecycle owner that keeps whether it is resumed (read by
 * BaseFrgWnd.isActivityResumed), and the count of BaseFrgWnd windows alive.
 */
public abstract class ResumeTracker extends Activity {
    public boolean resumed;
    public static int windows;
    public static int themedWindows;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    public static synchronized void register(Activity activity) {
        windows++;
    }

    public static synchronized void unregister() {
        windows--;
    }

    public static synchronized void setThemed(Activity activity) {
        themedWindows++;
    }
}
