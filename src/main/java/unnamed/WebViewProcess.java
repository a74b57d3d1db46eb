package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/** Which process may use WebView, and the data directory suffix it uses there. */
public final class WebViewProcess {
    /** Suffix of the WebView data directory of this process; null until loadProcessInfo. */
    public static String dataDirSuffix;

    /** WebView is used in the app's main process only; other processes disable it. */
    public static boolean allowsWebView(Context context) {
        return ProcessUtils.isMainProcess(context);
    }

    /** Names the data directory after the process ("pkg:name" gives "pkg_name"). */
    public static synchronized void loadProcessInfo(Context context) {
        String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        if (name == null) {
            name = context.getPackageName();
        }
        dataDirSuffix = name.replace(':', '_').replace('/', '_');
    }

    /** The app's resources could not be read, so its pages cannot be shown. */
    public static void onWebViewUnavailable() {
        ActivityTracker.logError("webview", new IllegalStateException("app resources unavailable"));
    }
}
