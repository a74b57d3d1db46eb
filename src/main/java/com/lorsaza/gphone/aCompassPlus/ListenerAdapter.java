package com.lorsaza.gphone.aCompassPlus;

import unnamed.ScreenRecorder;

/**
 * Holds the window controller; no callback methods are overridden here.
 */
public final class ListenerAdapter implements ScreenRecorder.ProjectionCallback {
    public final MainWindowController target;

    public ListenerAdapter(MainWindowController target) {
        this.target = target;
    }
}
