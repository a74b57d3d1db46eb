/*
 * Creates a DelegateLastClassLoader that searches the given path before its parent; warmUp is
 * empty.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public final class ClassLoaderFactory {
    public static void warmUp() {}

    public static DelegateLastClassLoader createLoader(String tmpDir, ClassLoader parent) {
        return new DelegateLastClassLoader(tmpDir, parent);
    }
}
