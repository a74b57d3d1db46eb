package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public final class ProcessUtils {
    /** True in the app's own process, false in a side process (":name"). */
    public static boolean isMainProcess(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return true;
        }
        String name = Application.getProcessName();
        return name == null || name.equals(context.getPackageName());
    }

    /** Ends the app's process the Android way. */
    public static void terminate() {
        Process.killProcess(Process.myPid());
    }
}
