/*
 * Forwards lifecycle events to OpenAdProvider.AppLifeCycleObserver; only ON_START is delivered, to
 * its onStart method.
 */
package com.dradatro.app.anyvpn.ads.provider;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OpenAdProvider_AppLifeCycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public final OpenAdProvider.AppLifeCycleObserver mReceiver;

    public OpenAdProvider_AppLifeCycleObserver_LifecycleAdapter(OpenAdProvider.AppLifeCycleObserver mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer has no ON_ANY handler, so that pass returns at once and only the
        // event-specific pass can reach the ON_START branch.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Record the call and skip it when it was already dispatched
                if (!logger.approveCall("onStart", 1)) {
                    return;
                }
            }
            mReceiver.onStart();
            return;
        }
    }
}
