/*
 * Wraps a nested LogCollector and synchronizes every public method on it, so writes to memory, to
 * a file and the final dump never interleave. With no throwable, an event name is written as is.
 * With a throwable, the collector's enabled flag is switched off, the formatted message is
 * written, and the flag is put back. writeLogFile creates a file, fills it with whatever dumpLogs
 * produces, and appends a separator line.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class AppEventLogger {

    public final LogCollector logger = new LogCollector();

    public final class LogCollector extends LogBase {
        @Override
        public final void collect() {
        }
    }

    // Gives an empty string when the cause chain holds an UnknownHostException.
    public static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }
        for (Throwable ex = e; ex != null; ex = ex.getCause()) {
            if (ex instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * With no throwable, the result comes from writeEvent; with one, the formatted line is written
     * and true is returned whatever writeEvent reports.
     */
    public final boolean logEvent(ActivityTracker context, String name, Throwable e, boolean isCheckedExp) {
        synchronized (logger) {
            boolean ret;
            if (e == null) {
                ret = logger.writeEvent(context, name);
            } else {
                boolean enabled = logger.enabled;
                // The earlier enabled value is saved first so it can be restored once the
                // throwable's message has been written.
                logger.enabled = false;
                String line = logger.formatMessage(name, e, isCheckedExp);
                logger.writeEvent(context, line);
                logger.enabled = enabled;
                ret = true;
            }
            return ret;
        }
    }

    public final boolean logEventToFile(Context context, String name, Throwable e, boolean isCheckedExp) {
        synchronized (logger) {
            boolean ret;
            if (e == null) {
                // The 0L goes straight to writeFileEvent; the throwable path uses writeFile
                // instead and reports true.
                ret = logger.writeFileEvent(context, name, 0L);
            } else {
                boolean enabled = logger.enabled;
                logger.enabled = false;
                String line = logger.formatMessage(name, e, isCheckedExp);
                logger.writeFile(context, line);
                logger.enabled = enabled;
                ret = true;
            }
            return ret;
        }
    }

    public final File writeLogFile(Activity context) {
        synchronized (logger) {
            // createLogFile may return null, in which case nothing is written and null is
            // returned.
            File logFile = logger.createLogFile(context, logger.logFileName);
            if (logFile != null) {
                BufferedOutputStream out = null;
                try {
                    // 2048-byte buffered stream; any throwable while opening or writing drops the
                    // file reference, so the caller gets null.
                    out = new BufferedOutputStream(new FileOutputStream(logFile), 2048);
                    String stacktrace;
                    synchronized (logger) {
                        StringBuilder builder = new StringBuilder();
                        TextBuffer buf = new TextBuffer(builder);
                        // When dumpLogs reports false, an empty string is written, so the file
                        // then holds only the separator.
                        if (logger.dumpLogs(context, buf) == false) {
                            stacktrace = "";
                        } else {
                            stacktrace = builder.toString();
                        }
                    }
                    byte[] bytes = stacktrace.getBytes();
                    out.write(bytes);
                    bytes = "==============================".getBytes();
                    out.write(bytes);
                    try {
                        // A failed flush means no file is returned.
                        out.flush();
                    } catch (Throwable ignored) {
                        logFile = null;
                    }
                } catch (Throwable e) {
                    logFile = null;
                }
                // out is still null here if the FileOutputStream could not be opened; otherwise it
                // is closed whether or not the writes succeeded.
                if (out != null) {
                    IoUtil.close(out);
                }
            }
            return logFile;
        }
    }
}
