/*
 * Static helpers that measure and style the system bars. Status and navigation bar heights come
 * from the framework's dimension resources, widened or extended by the display cutout on API 32
 * and later. The color setter turns on system bar background drawing when needed, and a tablet
 * test based on the smaller window side in dp feeds the hidden-navigation check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

final public class SystemBarUtils {

	/**
	 * Returns 0 when the resource is missing and no cutout applies; the top cutout inset replaces
	 * the resource height only when larger, e.g. a 24 px bar and an 80 px inset give 80.
	 */
	public static int getStatusBarHeight(@NonNull final Context ctx) {
		int statusBarHeight = 0;

		final Resources r = ctx.getResources();
		int resourceId = r.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId != 0) {
			statusBarHeight = r.getDimensionPixelSize(resourceId);
		}

		// on API 32+ also respect the display cutout
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
			final Display display = DisplayUtils.getDisplay(ctx);
			final DisplayCutout cutout = display.getCutout();
			if (cutout != null) {
				statusBarHeight = Math.max(statusBarHeight, cutout.getSafeInsetTop());
			}
		}

		return statusBarHeight;
	}

	/**
	 * Does nothing without a window. Translucency comes from either the theme attribute or the
	 * window flag; only when neither is set and backgrounds are not yet drawn is the drawing flag
	 * added, always before the color is applied.
	 */
	public static void setStatusBarColor(@NonNull final Activity activity, @ColorInt final int color) {
		final Window window = activity.getWindow();

		if (window != null) {
			final Window w = activity.getWindow();
			boolean translucent = false;

			// check FLAG_TRANSLUCENT_STATUS
			if (w != null) {
				TypedArray a = activity.obtainStyledAttributes(new int[] {android.R.attr.windowTranslucentStatus });
				boolean translucentAttr = a.getBoolean(0, false);
				a.recycle();

				translucent = ((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) || translucentAttr;
			}

			// a translucent status bar keeps its own background drawing
			if (!translucent && !drawsSystemBarBackgrounds(activity)) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			}
			window.setStatusBarColor(color);
		}
	}

	/**
	 * Requires a non-null window.
	 */
	public static boolean drawsSystemBarBackgrounds(@NonNull final Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
	}

	/**
	 * Converts the maximum window size from pixels to dp with the stored density and tests the
	 * smaller side against 600 dp; e.g. 1080×2400 px at density 2.625 gives about 411 dp, below
	 * 600, so the result then depends on orientation alone.
	 */
	public static boolean isTablet(@NonNull final Context ctx) {
		final Point p = new Point();
		DisplayUtils.getMaxWindowSize(ctx, p);
		float pixelWidth = (float)p.x;
		float pixelHeight = (float)(p.y);
		if (DisplayUtils.density != 1) {
			pixelWidth /= DisplayUtils.density;
			pixelHeight /= DisplayUtils.density;
		}
		final float dpDiff = Math.min(pixelWidth, pixelHeight);
		return (dpDiff >= 600 || ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	/**
	 * Reads the portrait or landscape dimension only when a navigation bar is detected; on API 32
	 * and later the bottom cutout inset is added in both branches, so a device without a bar can
	 * still report e.g. 0 + 40 px = 40.
	 */
	public static int getNavigationBarHeight(@NonNull final Context ctx) {
		int navigationBarHeight = 0;

		if (NavigationBarDetector.hasNavigationBar(ctx)) {
			String name;
			final Resources r = ctx.getResources();
			if (r.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				name = "navigation_bar_height";
			} else {
				name = "navigation_bar_height_landscape";
			}
			// 0 means the resource name was not found, leaving the height at 0 before the cutout
			// step.
			int resourceId = r.getIdentifier(name, "dimen", "android");
			if (resourceId != 0) {
				navigationBarHeight = r.getDimensionPixelSize(resourceId);
			}
			
			// on API 32+ add the bottom cutout inset
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
				final Display display = DisplayUtils.getDisplay(ctx);
				final DisplayCutout cutout = display.getCutout();
				if (cutout != null) {
					navigationBarHeight += cutout.getSafeInsetBottom();
				}
			}
		} else {
			// on API 32+ use the bottom cutout inset
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
				final Display display = DisplayUtils.getDisplay(ctx);
				final DisplayCutout cutout = display.getCutout();
				if (cutout != null) {
					navigationBarHeight += cutout.getSafeInsetBottom();
				}
			}
		}

		return navigationBarHeight;
	}

	/**
	 * Only devices that pass isTablet are checked; without a window the result stays false.
	 */
	public static boolean isNavigationHidden(@NonNull final Activity activity) {
		boolean hidden = false;

		if (isTablet(activity)) {
			final Window w = activity.getWindow();
			if (w != null) {
				final View v = w.getDecorView();
				// The masked bits are compared with the flag itself, so that bit must be set.
				hidden = (v.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
				hidden = hidden && NavigationBarDetector.hasNavigationBar(activity);
			}
		}

		return hidden;
	}
}
