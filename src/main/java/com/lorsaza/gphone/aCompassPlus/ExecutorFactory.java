/*
 * Supplies a new single-thread executor each time it is invoked; OrientationSensor wraps it in a
 * lazy, so it creates one executor and reuses it.
 */
package com.lorsaza.gphone.aCompassPlus;

import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExecutorFactory extends Lambda implements Function0 {
    public static final ExecutorFactory INSTANCE = new ExecutorFactory(0);

    @Override
    public final Object invoke() {
        return Executors.newSingleThreadExecutor();
    }

    public ExecutorFactory(int arity) {
        super(arity);
    }
}
