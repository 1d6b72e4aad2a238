/*
 * Opens a target screen from the host activity when an ad closes, and passes ad clicks on to
 * AdEventNotifier; targetClass defaults to MainActivity and requestCode to 0.
 */
package app.ads.activity;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.app.anyvpn.ui.home.MainActivity;

import app.ads.listener.AdEventListener;
import app.ads.listener.AdEventNotifier;
import com.dradatro.app.anyvpn.prefs.Prefs;

public class ActivityAdListener implements AdEventListener {
    public Activity activity;
    public Class targetClass;
    public int requestCode = 0;

    public ActivityAdListener(Activity act) {
        this.activity = act;
        targetClass = MainActivity.class;
        requestCode = 0;
    }

    @Override
    public void onAdClosed() {
        // Nothing happens when no activity is set, when it is finishing, or when targetClass is
        // null.
        if (this.activity != null && !this.activity.isFinishing()) {
            Class cls = this.targetClass;
            if (cls != null) {
                int i = this.requestCode;
                // A positive requestCode starts the target for a result with EXIT_SHOW_ADS false;
                // the default 0 goes through Prefs.startActivity instead.
                if (i > 0) {
                    Intent intent = new Intent(this.activity, cls);
                    intent.putExtra("EXIT_SHOW_ADS", false);
                    this.activity.startActivityForResult(intent, i);
                    return;
                }
                Prefs.startActivity(this.activity, cls);
            }
        }
    }

    @Override
    public void onAdClicked() {
        AdEventNotifier.notifyClick(this);
    }
}
