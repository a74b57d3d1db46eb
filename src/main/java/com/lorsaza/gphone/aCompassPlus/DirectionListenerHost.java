/*
 * Adapts a MainWindowController to MyDirection.DirectionListener by holding it as the host.
 */
package com.lorsaza.gphone.aCompassPlus;

public final class DirectionListenerHost implements MyDirection.DirectionListener {
    public final MainWindowController host;

    public DirectionListenerHost(MainWindowController host) {
        this.host = host;
    }
}
