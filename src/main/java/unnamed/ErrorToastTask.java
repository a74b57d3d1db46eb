/*
 * Shows a long toast with the app's label in an unknown-error message, but only when
 * AppUtils.isSilent is false and this process is in the foreground. Any exception ends the task
 * without showing anything.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.lorsaza.gphone.aCompassPlus.R;

import java.util.List;

public final class ErrorToastTask extends MainThreadRunner.Task {
    @Override
    public void execute() {
        try {
            final Context c = ActivityTracker.getApplication();
            if (AppUtils.isSilent(c)) {
                return;
            }

            try {
                final ActivityManager mgr = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
                final List<ActivityManager.RunningAppProcessInfo> procInfo = mgr.getRunningAppProcesses();
                // A null or empty process list counts as not in the foreground.
                if ((procInfo == null) || (procInfo.size() == 0)) {
                    return;
                }
                final int pid = android.os.Process.myPid();
                boolean bForeground = false;
                // Finds this process by pid; only IMPORTANCE_FOREGROUND counts, and if the pid is
                // missing nothing is shown.
                for (ActivityManager.RunningAppProcessInfo i : procInfo) {
                    if (i.pid == pid) {
                        bForeground = (i.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                        break;
                    }
                }

                if (!bForeground) {
                    return;
                }
            } catch (Exception ex) {
                return;
            }

            final Object[] temp = new Object[1];
            // The app label, loaded through the package manager from PackageUtils, fills the
            // single format argument of the message string.
            temp[0] = c.getApplicationInfo().loadLabel(PackageUtils.getPackageManager(c)).toString();
            Toast.makeText(c, c.getString(R.string.bl_unkown_error_happens, temp), Toast.LENGTH_LONG).show();
        } catch (final Throwable ignore) {
        }
    }
}
