package unnamed;

import java.util.Locale;

/** Byte counts as text with a unit, e.g. 1536 with 2 digits gives "1.50KB". */
public final class MemoryFormat {
	public static String format(long bytes, int digits) {
		final String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = bytes;
		int unit = 0;
		while (Math.abs(value) >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%." + digits + "f%s", value, units[unit]);
	}
}
