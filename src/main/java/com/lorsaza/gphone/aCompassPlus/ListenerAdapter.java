package com.lorsaza.gphone.aCompassPlus;

import unnamed.ScreenRecorder;
import unnamed.ScreenshotCapturer;

/**
 * Holds the window controller for the screen recorder and the screenshot capturer; no callback
 * methods are overridden here.
 */
public final class ListenerAdapter implements ScreenRecorder.ProjectionCallback, ScreenshotCapturer.RecordCallback {
    public final MainWindowController target;

    public ListenerAdapter(MainWindowController target) {
        this.target = target;
    }
}
