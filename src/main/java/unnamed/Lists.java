package unnamed;

public final class Lists {
    /** The coded text's bytes: coded texts are not decoded in this build, so this always fails. */
    public static byte[] toBytes(String encoded) {
        throw new CodecException("not decoded: " + encoded, null);
    }

    /** The vector scaled to length 1, as a new array; a zero vector comes back as zeros. */
    public static float[] normalize(float[] v) {
        float sum = 0f;
        for (float x : v) {
            sum += x * x;
        }
        float len = (float) Math.sqrt(sum);
        float[] out = new float[v.length];
        if (len > 0f) {
            for (int i = 0; i < v.length; i++) {
                out[i] = v[i] / len;
            }
        }
        return out;
    }

    /** android.os.SystemProperties.get(String), looked up once; null when it can't be had. */
    public static java.lang.reflect.Method propertyMethod;
    private static boolean propertyMethodTried;

    public static synchronized void initPropertyMethod() {
        if (!propertyMethodTried) {
            propertyMethodTried = true;
            try {
                propertyMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            } catch (Throwable ignored) {
            }
        }
    }

    /** The system property's value, or def when it is empty or can't be read. */
    public static String getProperty(String name, String def) {
        initPropertyMethod();
        if (propertyMethod != null) {
            try {
                final String value = (String) propertyMethod.invoke(null, name);
                if (value != null && value.length() > 0) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }
        return def;
    }

    /** The property as an int; 0 when absent or not a number. */
    public static int getIntProperty(String name) {
        final String value = getProperty(name, null);
        if (value != null) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /** True for "1", "y", "yes", "on" or "true". */
    public static boolean getBooleanProperty(String name) {
        final String value = getProperty(name, "");
        return value.equals("1") || value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes")
                || value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true");
    }
}
