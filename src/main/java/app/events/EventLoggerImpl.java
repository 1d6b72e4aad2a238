package app.events;

import android.os.Bundle;

import app.analytics.FirebaseTracker;

public class EventLoggerImpl extends EventLogger {

    public static final class Holder {
        public static final EventLogger instance = new EventLoggerImpl();
    }

    @Override
    public void logEvent(String event, Bundle bundle) {
        FirebaseTracker firebaseTracker = FirebaseTracker.Holder.instance;
        if (firebaseTracker.analytics != null) {
            Bundle bundle1 = bundle == null ? new Bundle() : bundle;

            firebaseTracker.analytics.logEvent(event, bundle1);
        }
    }

    @Override
    public void logEventParam(String event, String key, String value) {
        FirebaseTracker.Holder.instance.trackEvent(event, key, value);
    }
}
