package unnamed;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands signature prefixes to the runtime's hidden API exemption list (API 28+), reaching
 * VMRuntime through Class's own reflective methods.
 */
public final class HiddenApiExemptions {
    /** Set by the first caller of HiddenApiAccess.exemptHiddenApis. */
    public static final AtomicBoolean started = new AtomicBoolean(false);
    /** Every prefix passed so far; the runtime replaces its list on each call. */
    public static final HashSet<String> signaturePrefixes = new HashSet<>();

    public static void setHiddenApiExemptions(String[] prefixes) throws Exception {
        final Method forName = Class.class.getDeclaredMethod("forName", String.class);
        final Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
        final Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
        final Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
        final Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", new Class[]{String[].class});
        setExemptions.invoke(getRuntime.invoke(null), new Object[]{prefixes});
    }
}
