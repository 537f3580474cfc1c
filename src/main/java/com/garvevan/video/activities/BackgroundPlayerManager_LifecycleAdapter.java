/*
 * Routes process lifecycle events to the two handlers of BackgroundPlayerManager: ON_START goes to
 * onMoveToForeground and ON_STOP goes to onMoveToBackground. When a logger is given, it must
 * approve each call first.
 */
package com.garvevan.video.activities;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to {@link BackgroundPlayerManager}.
 */
public class BackgroundPlayerManager_LifecycleAdapter implements GeneratedAdapter {

    final BackgroundPlayerManager mReceiver;

    BackgroundPlayerManager_LifecycleAdapter(BackgroundPlayerManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Neither handler listens for ON_ANY, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // The logger guards against the same handler running twice for a single event.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 1)) {
                mReceiver.onMoveToBackground();
            }
            return;
        }
    }

}
