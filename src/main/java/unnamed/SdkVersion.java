/*
 * Reads Build.VERSION.SDK_INT by reflection once, when SdkIntHolder is first used, leaving sdkInt
 * null if the class or field is missing, the value is not an Integer, or it is zero or negative.
 */
package unnamed;

import java.lang.reflect.Field;

public final class SdkVersion extends BaseHelper {

    public static final class SdkIntHolder {
        public static final Integer sdkInt;

        static {
            Integer v = null;
            try {
                Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION");
                Field sdkField = buildVersionClass.getField("SDK_INT");
                Object val = sdkField.get(null);
                v = (val instanceof Integer) ? (Integer) val : null;
            } catch (Throwable ignored) {
                v = null;
            }
            if (v == null || v <= 0) {
                v = null;
            }
            sdkInt = v;
        }
    }
}
