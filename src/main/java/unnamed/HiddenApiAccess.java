package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HiddenApiAccess {
    public static volatile Boolean cachedResult;
    public static final AtomicBoolean reflectionAllowed = new AtomicBoolean(false);

    public static void exemptHiddenApis() {
        AtomicBoolean started = HiddenApiExemptions.started;
        if (!started.get()) {
            boolean allowed = false;
            // compareAndSet lets only the first caller apply the exemptions. Below API 28 there
            // are no hidden API restrictions to exempt.
            if (started.compareAndSet(false, true) && Build.VERSION.SDK_INT >= 28) {
                try {
                    // An empty prefix exempts every hidden API signature
                    String[] prefixes = {""};
                    HashSet<String> set = HiddenApiExemptions.signaturePrefixes;
                    // Merges into the shared prefix set, so earlier prefixes are passed again
                    // together with the new one.
                    set.addAll(Arrays.asList(prefixes));
                    String[] allPrefixes = new String[set.size()];
                    set.toArray(allPrefixes);
                    HiddenApiExemptions.setHiddenApiExemptions(allPrefixes);
                } catch (Throwable e) {}
            }
            AtomicBoolean result = reflectionAllowed;
            try {
                exemptHiddenApis();
                // Reflection works if the hidden fields of ActivityThread are visible
                if (Class.forName("android.app.ActivityThread").getDeclaredFields().length >= 30) {
                    allowed = true;
                }
            } catch (Throwable e) {}
            // The outcome is stored even when the check threw, and in that case it stays false.
            result.set(allowed);
        }
    }

    public static boolean isBypassAvailable() {
        // Before Android P there is no hidden API restriction, so access is reported as available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        if (cachedResult == null) {
            synchronized (HiddenApiAccess.class) {
                cachedResult = Boolean.TRUE;
            }
        }
        return cachedResult;
    }
}
