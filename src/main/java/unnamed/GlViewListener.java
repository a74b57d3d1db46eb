package unnamed;

import com.lorsaza.gphone.aCompassPlus.MainWindowController;

/**
 * Connects the compass GL view to the main window: the renderer reads the window's settings and
 * location through it, and a finished scroll of the view asks for a new frame.
 */
public final class GlViewListener implements CompassGlView.Listener {
    public final MainWindowController mainWindow;

    public GlViewListener(MainWindowController mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public final void onScrollFinished() {
        GlRendererBase renderer = mainWindow.sensorSource;
        if (renderer != null) {
            renderer.notifyUpdate(true);
        }
    }
}
