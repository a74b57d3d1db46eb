/*
 * Device queries whose results are cached. isLowRamDevice computes the low-RAM flag once and
 * stores it in DeviceCache. getTopActivity keeps the ActivityManager in the ActivityManagerHolder
 * singleton and asks for up to two running tasks. It returns the top activity only when that
 * activity belongs to this app's package.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

public final class DeviceUtils {
    public static boolean isLowRamDevice(Activity context) {
        final DeviceCache mgr = DeviceCache.getInstance();
        // Cached in DeviceCache: '\0' means not computed yet, then 'n' or 'y'. It is preset to
        // 'n', so a missing ActivityManager counts as not low RAM.
        if (mgr.lowRam == '\0') {
            mgr.lowRam = 'n';
            // On API 27 and above the system low-RAM flag decides; below that, total memory under
            // 1,000,000,000 bytes counts as low, so 950,000,000 is low while 1,073,741,824 is not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                final ActivityManager sysMgr = context.getSystemService(ActivityManager.class);
                if (sysMgr != null && sysMgr.isLowRamDevice()) {
                    mgr.lowRam = 'y';
                }
            } else {
                final ActivityManager sysMgr = (ActivityManager)
                        context.getSystemService(Context.ACTIVITY_SERVICE);
                if (sysMgr != null) {
                    final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                    sysMgr.getMemoryInfo(memInfo);
                    // < 1GB
                    if (memInfo.totalMem < 1000 * 1000 * 1000) {
                        mgr.lowRam = 'y';
                    }
                }
            }
        }

        return mgr.lowRam == 'y';
    }

    public static final int[] sharedBuffer = new int[1];

    /**
     * 获取当前应用程序的最顶层活动。
     *
     * @param app 应用程序的实例。
     * @return 当前应用程序的最顶层活动组件名称，如果无法获取，则为 null。
     */
    public static ComponentName getTopActivity(ActivityTracker app) {
        // 获取活动管理器实例
        final ActivityManagerHolder holder = ActivityManagerHolder.Singleton.instance;
        // The ActivityManager is looked up once and then reused from the holder.
        if (holder.activityManager == null) {
            holder.activityManager = (ActivityManager) app.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
        }
        final ActivityManager mgr = holder.activityManager;

        // If getRunningTasks throws, tasks stays null and the method returns null.
        List<ActivityManager.RunningTaskInfo> tasks = null;
        try {
            // 尝试获取最多 2 个正在运行的任务信息
            tasks = mgr.getRunningTasks(2);
        } catch (final Throwable ignore) {
        }

        ComponentName topActivity = null;

        // Takes the first task's top activity, moving on only while a task has zero running
        // activities; if the first task has numRunning 0, the second task's top activity is used.
        if (tasks != null && tasks.size() >= 1) {
            // 遍历任务列表，找到最顶层的活动
            for (ActivityManager.RunningTaskInfo i : tasks) {
                topActivity = i.topActivity;
                if (i.numRunning != 0) {
                    break;
                }
            }
        }

        // 检查获取的最顶层活动是否属于当前应用程序
        if (topActivity == null || !topActivity.getPackageName().equals(app.getPackageName())) {
            // No result, or an activity from another package, gives null.
            return null;
        }

        return topActivity;
    }
}
