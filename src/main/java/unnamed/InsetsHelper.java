/*
 * Thin static wrappers over platform calls. One binds a service with flags and an executor; the
 * others create WindowInsets.Builder instances, empty or copied from existing insets, and set
 * their stable or system-window insets.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

public final class InsetsHelper {
	public static boolean bindServiceCompat(int level, Context srcContext, Intent service, ServiceConnection conn, Executor exec) {
		// level is passed as the bind flags, and the platform call takes its arguments in a
		// different order from this wrapper.
		return srcContext.bindService(service, level, exec, conn);
	}

	public static void applyStableInsets(WindowInsets.Builder builder, Insets stableInsets) {
		builder.setStableInsets(stableInsets);
	}

	public static WindowInsets.Builder builderFrom(WindowInsets insets) {
		return new WindowInsets.Builder(insets);
	}

	public static WindowInsets.Builder emptyBuilder() {
		return new WindowInsets.Builder();
	}

	public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
		builder.setSystemWindowInsets(insets);
	}
}
