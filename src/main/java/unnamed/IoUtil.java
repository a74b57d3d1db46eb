package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtil {

    /**
     * Closes c; a failure to close is ignored.
     */
    public static void close(Closeable c) {
        closeQuietly(c);
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies everything from in to out and flushes out. False when either stream is null or
     * reading or writing fails.
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        if (in == null || out == null) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Rounds a storage size up to the size printed on the box: a power of two of the unit
     * (1, 2, 4 ... 512), in decimal units, e.g. 57,000,000,000 bytes gives 64,000,000,000.
     */
    public static long roundSize(long size) {
        long val = 1;
        long pow = 1;
        while ((val * pow) < size) {
            val <<= 1;
            if (val > 512) {
                val = 1;
                pow *= 1000;
            }
        }
        return val * pow;
    }
}
