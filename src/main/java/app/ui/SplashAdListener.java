/*
 * Ad event listener for the splash screen: closing the ad opens MainActivity through
 * Prefs.startActivity with the shared Prefs context, and a click does nothing.
 */
package app.ui;

import app.ads.listener.AdEventListener;
import com.dradatro.app.anyvpn.prefs.Prefs;

import com.dradatro.app.anyvpn.ui.SplashActivity;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

public class SplashAdListener implements AdEventListener {

    public SplashAdListener(SplashActivity splashActivity) {
    }

    @Override
    public void onAdClosed() {
        Prefs.startActivity(Prefs.context, MainActivity.class);
    }

    @Override
    public void onAdClicked() {

    }
}
