/*
 * Reads one theme attribute as a color or a boolean, falling back to a caller default when it
 * cannot be read. obtainStyledAttributes fills a shared one-element attribute array under the
 * ThemeUtils class lock. The getters recycle the returned array in finally.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.TintTypedArray;

import com.lorsaza.gphone.aCompassPlus.R;

public class ThemeUtils {
    /**
     * This buffer is reused by every lookup, so it may only be touched while holding the
     * ThemeUtils class lock.
     */
    public static final int[] attrBuffer = new int[1];

    public static synchronized TintTypedArray obtainStyledAttributes(Context context, int i) {
        synchronized (ThemeUtils.class) {
            // Applications and both kinds of theme wrapper are used directly, and any other
            // context is replaced by its application context.
            Context applicationContext = ((context instanceof Application) || (context instanceof ContextThemeWrapper) || (context instanceof androidx.appcompat.view.ContextThemeWrapper)) ? context : context.getApplicationContext();
            int[] iArr = attrBuffer;
            iArr[0] = i;
            try {
                return TintTypedArray.obtainStyledAttributes(applicationContext, null, iArr);
            } catch (Exception unused) {
                // Any failure returns null, which the getters turn into their default value.
                return null;
            }
        }
    }

    public static int getThemeColor(Context context, int i, int i2) {
        TintTypedArray obtainStyledAttributes = obtainStyledAttributes(context, i);
        try {
            if (obtainStyledAttributes == null) {
                return i2;
            }
            try {
                return obtainStyledAttributes.getColor(0, i2);
            } catch (Exception unused) {
                return i2;
            }
        } finally {
            if (obtainStyledAttributes != null) {
                obtainStyledAttributes.recycle();
            }
        }
    }

    public static boolean isLightTheme(Context context) {
        // Defaults to true when the attribute is missing or unreadable.
        return getThemeBoolean(context, R.attr.isLightTheme, true);
    }

    public static boolean getThemeBoolean(Context context, int i, boolean z) {
        TintTypedArray obtainStyledAttributes = obtainStyledAttributes(context, i);
        try {
            if (obtainStyledAttributes == null) {
                return z;
            }
            try {
                return obtainStyledAttributes.getBoolean(0, z);
            } catch (Exception unused) {
                return z;
            }
        } finally {
            if (obtainStyledAttributes != null) {
                obtainStyledAttributes.recycle();
            }
        }
    }
}
