package com.lorsaza.gphone.base.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import unnamed.ActivityTracker;

/**
 * Logs what a launched block throws, so a failure in background work is reported instead of
 * ending the process.
 */
public final class blCoroutineExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public blCoroutineExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        ActivityTracker.logError("coroutine", exception);
    }
}
