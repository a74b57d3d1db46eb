package unnamed;

import java.util.Locale;

/**
 * Text formats for the bug report.
 */
public final class FormatUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** A byte count in the largest unit that keeps it at 1 or more, with the given number of decimals. */
    public static String formatSize(long bytes, int decimals) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", value, UNITS[unit]);
    }

    /** The text cut to at most max characters; null stays null. */
    public static String truncate(int max, String text) {
        return (text == null || text.length() <= max) ? text : text.substring(0, max);
    }
}
