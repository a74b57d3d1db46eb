/*
 * Main-thread task that compares the installed version code with the one last stored in the
 * _Analytics cache entry. When they differ, it stores the new code under lvc2, drops the legacy
 * lvc key and commits. It then runs the version-change hook and notifies the analytics gate.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

public final class VersionTracker extends MainThreadRunner.Task2 {
    public final ActivityGate analytics;

    public VersionTracker(AnalyticsManager gate) {
        analytics = gate;
    }

    @Override
    public final void execute2() {
        ActivityTracker ctx = ActivityTracker.getApp();
        PackageInfo pi = SignatureUtil.getPackageInfo(ctx, ctx.getPackageName());
        // Stays 0 when package info is unavailable.
        long lvc = 0;
        if (pi != null) {
            // getLongVersionCode is used from API 28; earlier releases read the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                lvc = pi.getLongVersionCode();
            } else {
                lvc = pi.versionCode;
            }
        }
        String prefName = "_Analytics";
        EventLog analyticsSp = CommCache.InstanceHolder.INSTANCE.getOrCreateEntry(prefName);
        long oldLvc = analyticsSp.getLong("lvc2");
        // A stored 0 counts as missing, so the legacy key is read instead. For example, an install
        // holding only lvc 42 compares against 42.
        if (oldLvc == 0) {
            oldLvc = analyticsSp.getLegacyLong("lvc");
        }
        if (oldLvc != lvc) {
            EventLog.EventBuilder editor = analyticsSp.new EventBuilder();
            editor.putLong(lvc, "lvc2");
            editor.remove("lvc");
            // Committed before the hooks run, so a later run finds the codes equal and does not
            // fire them again.
            editor.commit(true);
            VersionChangeHandler.onVersionChanged(ctx);
            analytics.notifyIfActive(ctx);
        }
    }
}
