package com.lorsaza.gphone.aCompassPlus;

/**
 * Has no members; an instance is passed to MapsInitializer from MainApp.
 */
public final class MapsInitCallback {
}
