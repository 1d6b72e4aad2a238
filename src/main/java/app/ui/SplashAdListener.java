package app.ui;

import app.ads.listener.AdEventListener;
import app.util.ActivityUtils;

import com.dradatro.app.anyvpn.ui.SplashActivity;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

public class SplashAdListener implements AdEventListener {

    public SplashAdListener(SplashActivity splashActivity) {
    }

    @Override
    public void onAdClosed() {
        ActivityUtils.startActivity(ActivityUtils.context, MainActivity.class);
    }

    @Override
    public void onAdClicked() {

    }
}
