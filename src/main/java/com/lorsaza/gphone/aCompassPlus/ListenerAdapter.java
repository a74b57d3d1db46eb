package com.lorsaza.gphone.aCompassPlus;

import unnamed.ScreenRecorder;
import unnamed.ScreenRecorder2;

/**
 * Holds the window controller for the screen recorder and the screenshot capturer; no callback
 * methods are overridden here.
 */
public final class ListenerAdapter implements ScreenRecorder.ProjectionCallback, ScreenRecorder2.RecordCallback {
    public final MainWindowController target;

    public ListenerAdapter(MainWindowController target) {
        this.target = target;
    }
}
