package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Toasts of the app. While the AR window shows, its toast panel (which turns with the device) shows
 * them; otherwise a system Toast does. Duration 0 is short, 1 long, as for Toast.
 */
public final class ToastHelper {
    /** The AR window's toast panel and its text; set by the AR window. */
    public static WeakReference<View> toastPanel;
    public static WeakReference<TextView> toastView;
    public static Toast lastToast;
    private static final Runnable hidePanel = new Runnable() {
        @Override
        public void run() {
            final View panel = toastPanel != null ? toastPanel.get() : null;
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }
        }
    };

    private ToastHelper() {
    }

    public static void showToast(int duration, Context ctx, CharSequence text) {
        final View panel = toastPanel != null ? toastPanel.get() : null;
        final TextView textView = toastView != null ? toastView.get() : null;
        clearToasts();
        if (panel != null && textView != null && panel.isAttachedToWindow()) {
            textView.setText(text);
            panel.setVisibility(View.VISIBLE);
            panel.postDelayed(hidePanel, duration == Toast.LENGTH_LONG ? 3500L : 2000L);
            return;
        }
        lastToast = Toast.makeText(ctx.getApplicationContext(), text, duration);
        lastToast.show();
    }

    public static void clearToasts() {
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
        final View panel = toastPanel != null ? toastPanel.get() : null;
        if (panel != null) {
            panel.removeCallbacks(hidePanel);
            panel.setVisibility(View.GONE);
        }
    }
}
