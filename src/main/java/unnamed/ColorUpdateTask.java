package unnamed;

import com.lorsaza.gphone.base.NativeAds.NativeAdIconView;

/**
 * Applies the icon's palette colour, scheduled by NativeAdIconView.scheduleColorUpdate before the
 * next draw.
 */
public final class ColorUpdateTask implements Runnable {
    public final NativeAdIconView view;

    public ColorUpdateTask(NativeAdIconView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.preDrawPending = false;
        view.applyPaletteColor();
    }
}
