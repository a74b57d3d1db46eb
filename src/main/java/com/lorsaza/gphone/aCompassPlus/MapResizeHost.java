/*
 * Gives MapResizeTouchListener the MainWindowController that it reaches by casting its Host.
 */
package com.lorsaza.gphone.aCompassPlus;

public final class MapResizeHost implements MapResizeTouchListener.Host {
    public final MainWindowController host;

    public MapResizeHost(MainWindowController host) {
        this.host = host;
    }
}
