package com.dradatro.app.anyvpn.ads.provider;

import androidx.lifecycle.Lifecycle;

import b.p.e_2;
import b.p.k_2;
import b.p.o;

public class OpenAdProvider_AppLifeCycleObserver_LifecycleAdapter implements e_2 {
    public final OpenAdProvider.AppLifeCycleObserver mReceiver;

    public OpenAdProvider_AppLifeCycleObserver_LifecycleAdapter(OpenAdProvider.AppLifeCycleObserver mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void a(k_2 owner, Lifecycle.Event event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Record the call and skip it when it was already dispatched
                Integer calls = logger.a.get("onStart");
                int mask = calls != null ? calls : 0;
                logger.a.put("onStart", mask | 1);
                if ((mask & 1) != 0) {
                    return;
                }
            }
            mReceiver.onStart();
            return;
        }
    }
}
