package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * Static front of the app's event log. Each call goes to the logger installed in Logger2, and does
 * nothing before one is installed.
 */
public final class Log2 {

    public static boolean log(Context context, String message) {
        return Logger2.logEvent(context, message);
    }

    public static boolean logEvent(Context context, String message) {
        return Logger2.logEvent(context, message);
    }

    public static boolean error(Context context, String message, Throwable e) {
        return Logger2.logToFile(context, message, e, false);
    }

    public static boolean logError(Context context, String message, Throwable e) {
        return Logger2.logToFile(context, message, e, true);
    }

    /** Writes the collected log to a file for a bug report; null when there is none. */
    public static File collectLogFile(Activity activity) {
        AppEventLogger current = Logger2.crashLogger;
        return (current != null && Logger2.isReady()) ? current.writeLogFile(activity) : null;
    }

    /** What the installed logger does: output.enable() lets it write. */
    public static final class Config {
        public final Output output = new Output();

        public static final class Output {
            public boolean enabled;

            public void enable() {
                this.enabled = true;
            }
        }
    }

    public static final class Impl extends AppEventLogger {
        public Impl(Config config) {
            this.logger.enabled = config.output.enabled;
        }
    }
}
