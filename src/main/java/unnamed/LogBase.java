package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayDeque;

/**
 * Keeps the latest log lines in memory and appends the ones written to file to logFileName in the
 * app's files folder. A bug report collects both.
 */
public abstract class LogBase {
    public boolean enabled;
    public String logFileName = "event.log";
    public final ArrayDeque<String> lines = new ArrayDeque<>();

    public abstract void collect();

    public final String formatMessage(String name, Throwable e, boolean isCheckedExp) {
        return (isCheckedExp ? "[checked] " : "[error] ") + name + "\n" + AppEventLogger.getStackTraceString(e);
    }

    /** time is when the event happened; 0 stamps the line with now. */
    public final boolean log(Context context, String message, long time) {
        if (!enabled || message == null) {
            return false;
        }
        synchronized (lines) {
            lines.addLast(DateFormat.format("yy-MM-dd kk:mm:ss ", time != 0L ? time : System.currentTimeMillis()) + message);
            while (lines.size() > 200) {
                lines.removeFirst();
            }
        }
        return true;
    }

    public final boolean writeEvent(Context context, String message) {
        return log(context, message, 0L);
    }

    public final boolean writeFileEvent(Context context, String message, long time) {
        if (!log(context, message, time)) {
            return false;
        }
        writeFile(context, message);
        return true;
    }

    public final void writeFile(Context context, String message) {
        if (context == null) {
            return;
        }
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), logFileName), true)) {
            out.write(DateFormat.format("yy-MM-dd kk:mm:ss ", System.currentTimeMillis()) + message + "\n");
        } catch (Throwable ignored) {
        }
    }

    /** A fresh file in the cache folder, which the file provider shares. */
    public final File createLogFile(Activity context, String name) {
        File dir = new File(context.getCacheDir(), "log");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, name);
    }

    /** The file's lines, then the ones held in memory; false when there is nothing. */
    public final boolean dumpLogs(Activity context, TextBuffer buf) {
        collect();
        File file = new File(context.getFilesDir(), logFileName);
        if (file.isFile()) {
            try (FileReader in = new FileReader(file)) {
                char[] chars = new char[4096];
                for (int n; (n = in.read(chars)) > 0; ) {
                    buf.builder.append(chars, 0, n);
                }
            } catch (Throwable ignored) {
            }
        }
        synchronized (lines) {
            for (String line : lines) {
                buf.builder.append(line).append('\n');
            }
        }
        return buf.builder.length() > 0;
    }
}
