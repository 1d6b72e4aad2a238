package com.dradatro.app.anyvpn.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.privacy.PrivacyActivity;

import ads.config.AdCacheManager;
import app.ads.loader.AdBase;
import app.ui.SplashAdListener;

public class SplashActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The privacy policy must be accepted first (PrivacyActivity saves it and comes back here)
    boolean accepted = Prefs.get(Prefs.context, "app_vpn2", "accept_privacy", false);
    if (!accepted) {
      Prefs.startActivity(this, PrivacyActivity.class);
      finish();
      return;
    }

    // The start ad when one is ready (none for a pro user); SplashAdListener opens the main screen when it closes
    AdBase ad = AdCacheManager.CacheHolder.INSTANCE.findAd("AD_START");
    if (ad != null && ad.isValid()) {
      ad.eventListener = new SplashAdListener(this);
      ad.show(null);
    } else {
      AdCacheManager.CacheHolder.INSTANCE.reloadAds();
      Prefs.startActivity(this, MainActivity.class);
    }
    finish();
  }
}
