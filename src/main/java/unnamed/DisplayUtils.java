/*
 * Answers display questions for a Context: which Display to use, maximum and current window sizes,
 * rotation labels and dp/px conversions. Sizes are written into a Point the caller supplies. The
 * conversions read the shared static density, which stays 1 until initDensity succeeds, so calls
 * made before that treat dp and px as equal.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.view.WindowInsetsCompat;
import androidx.window.core.Bounds;
import androidx.window.layout.WindowMetricsCalculator;
import androidx.window.layout.util.ContextCompatHelperApi30;

public final class DisplayUtils {
    public static float density = 1;
    public static boolean densityReady = false;

    /**
     * From API 30 the context's own display is preferred. A null result, or the
     * UnsupportedOperationException a context without a display can raise, falls back to the
     * window manager's default display. A missing window manager throws.
     */
    public static Display getDisplay(Context ctx) {
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                Display display = ctx.getDisplay();
                if (display != null) {
                    return display;
                }
            } catch (UnsupportedOperationException e) {
                // fall back to the window manager's display
            }
        }

        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);

        if (wm == null) {
            throw new UnsupportedOperationException("check why wm is null!");
        }
        return wm.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public static void getMaxWindowSize(Context ctx, Point size) {
        try {
            if (DeviceCompat.isAndroid11() && ctx instanceof Activity) {
                // maximum window bounds of the activity
                WindowMetricsCalculator.getOrCreate();
                Activity activity = (Activity) ctx;
                int sdk = Build.VERSION.SDK_INT;
                Rect maxBounds;
                if (sdk >= 30) {
                    maxBounds = activity.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds();
                } else {
                    Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point realSize = new Point();
                    display.getRealSize(realSize);
                    maxBounds = new Rect(0, 0, realSize.x, realSize.y);
                }
                if (sdk >= 30) {
                    if (sdk < 30) {
                        throw new Exception("Incompatible SDK version");
                    }
                    ContextCompatHelperApi30.INSTANCE.currentWindowInsets(activity);
                } else {
                    new WindowInsetsCompat.Builder().build();
                }
                Bounds bounds = new Bounds(maxBounds);
                Rect rect = new Rect(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
                size.x = rect.width();
                size.y = rect.height();
                return;
            }
            getDisplay(ctx).getRealSize(size);
        } catch (Exception e) {
            throw DisplayUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    public static float dpToPx(float dp) {
        // At density 1 the product equals dp, so the shortcut changes no result.
        if (density == 1) {
            return dp;
        }
        return density * dp;
    }

    public static String rotationName(int rot) {
        switch(rot) {
            case Surface.ROTATION_0:        // 0
                return "R_0";
            case Surface.ROTATION_90:       // 1
                return "R_90";
            case Surface.ROTATION_180:      // 2
                return "R_180";
            case Surface.ROTATION_270:      // 3
                return "R_270";
            default:
                // Values outside the four Surface constants are labelled with the raw number, e.g.
                // 5 gives "R_unknown(5)".
                return "R_unknown(" + rot + ")";
        }
    }

    /**
     * Sets density once per process. A null context or null resources leaves densityReady false,
     * so a later call can try again. A failed metrics read still marks it ready, which keeps
     * density at 1 from then on.
     */
    public static void initDensity(Context ctx) {
        if (ctx == null) {
            return;
        }

        if (densityReady) {
            return;
        }

        Resources resources = ctx.getResources();
        if (resources == null) {
            return;
        }

        try {
            density = resources.getDisplayMetrics().density;
        } catch (Exception e) {
            // keep the default density
        }
        densityReady = true;
    }

    public static int getRotation2(Context ctx) {
        return DisplayUtils.getDisplay(ctx).getRotation();
    }

    @SuppressWarnings("deprecation")
    public static void getCurrentWindowSize(Context context, Point outSize) {
        if (DeviceCompat.isAndroid11()) {
            WindowManager wm = (context instanceof Activity) ? ((Activity) context).getWindowManager()
                : context.getSystemService(WindowManager.class);
            final WindowMetrics metrics = wm.getCurrentWindowMetrics();
            final Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                    WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            int insetsWidth = insets.right + insets.left;
            int insetsHeight = insets.top + insets.bottom;
            final Rect bounds = metrics.getBounds();
            outSize.x = bounds.width() - insetsWidth;
            outSize.y = bounds.height() - insetsHeight;
        } else {
            Display display = getDisplay(context);
            display.getSize(outSize);
        }
    }

    public static int dpToPxRounded(float dp) {
        // Adding 0.5 before the cast rounds halves up for positive values: 10 dp at density 2.75
        // is 27.5, giving 28.
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static int pxToDp(final float px) {
        float d = density;
        // The same rounding in reverse: 100 px at density 2.75 is about 36.4, giving 36.
        return (int) ((d != 1.0f ? px / d : px) + 0.5f);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
