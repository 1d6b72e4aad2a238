package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker {

    public FirebaseAnalytics analytics;

    public void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void trackEvent(String eventName, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        if (analytics != null) {
            analytics.logEvent(eventName, bundle);
        }
    }

    private FirebaseTracker() {
    }

    public static final class Holder {
        public static final FirebaseTracker instance = new FirebaseTracker();
    }

    public static FirebaseTracker getInstance() {
        return Holder.instance;
    }
}
