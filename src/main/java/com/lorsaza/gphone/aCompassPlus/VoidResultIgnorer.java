/*
 * A one-argument function that ignores its input and returns Unit; the shared INSTANCE can serve
 * wherever such a callback is needed.
 */
package com.lorsaza.gphone.aCompassPlus;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class VoidResultIgnorer extends Lambda implements Function1 {
    public static final VoidResultIgnorer INSTANCE = new VoidResultIgnorer(1);

    @Override
    public final Object invoke(Object unused) {
        return Unit.INSTANCE;
    }

    public VoidResultIgnorer(int arity) {
        super(arity);
    }
}
