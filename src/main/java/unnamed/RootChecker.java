package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * What the bug report tells of a rooted device: the SELinux state (cached by the caller), BusyBox, ToyBox and su.
 */
public final class RootChecker {
    /** SELinux enforcing, read once per process by SystemInfoDumper; null until read. */
    public static Boolean selinuxEnforcing;

    private static final String[] BIN_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};

    private static boolean onPath(String name) {
        for (String dir : BIN_DIRS) {
            if (new File(dir + name).exists()) return true;
        }
        return false;
    }

    /** The first line that the tool prints for the argument, or "?" when it can't be run. */
    private static String firstLine(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = in.readLine();
                return line != null ? line : "?";
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            return "?";
        }
    }

    public static boolean hasBusyBox() {
        return onPath("busybox");
    }

    public static String busyBoxVersion() {
        return firstLine("busybox");
    }

    public static boolean hasToyBox() {
        return onPath("toybox");
    }

    public static String toyBoxVersion() {
        return firstLine("toybox", "--version");
    }

    public static boolean isRooted() {
        return onPath("su");
    }
}
