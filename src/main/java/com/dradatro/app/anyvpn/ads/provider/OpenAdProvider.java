/*
 * Process-wide coordinator for app-open ads. init reads the ad settings from preferences,
 * registers a process lifecycle observer and starts the first ad load. On each ON_START the
 * observer calls tryShowAd, which launches AdPresentationActivity when an ad is ready and
 * otherwise requests another load; onAdClosed clears the showing flag and preloads the next ad.
 * init must run before tryShowAd, because adConfig and context are read there.
 */
package com.dradatro.app.anyvpn.ads.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dradatro.app.anyvpn.ui.AdPresentationActivity;

import data.model.AdSettings;
import app.vpn.model.VpnHelper;
import com.dradatro.app.anyvpn.prefs.Prefs;
import ads.appopen.AppOpenAdManager;

public class OpenAdProvider {
  public static boolean adShowing = false;

  public boolean appInForeground = false;

  public AdSettings adConfig;
  public Context context;

  public AppOpenAdManager adLoader;

  public static OpenAdProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public void init(Context context) {
    this.context = context;

    // The default JSON enables ads. An empty string or a null parse result falls back to a new
    // AdSettings, so adConfig is non-null after init.
    String adsCfgStr = Prefs.get(Prefs.context, "ad_cfgs", "splash_openads_config", "{\"adStatus\":true}");
    AdSettings adsCfgs = !TextUtils.isEmpty(adsCfgStr) ? VpnHelper.fromJson(adsCfgStr, AdSettings.class) : null;

    adConfig = adsCfgs != null ? adsCfgs : new AdSettings();

    ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifeCycleObserver());

    adLoader = new AppOpenAdManager();
    adLoader.loadAd(context);
  }

  public void onAdClosed() {
    if (adShowing) {
      adShowing = false;
      adLoader.loadAd(context);
    }
  }

  public boolean tryShowAd() {
    boolean canShowAd = appInForeground &&
            !adShowing &&
            adConfig.isAdStatus() &&
            adLoader != null &&
            adLoader.isAdAvailable();

    if (canShowAd) {
      adShowing = true;
      // Clearing appInForeground limits each foreground transition to at most one ad, until the
      // next ON_START.
      appInForeground = false;

      Intent intent = new Intent(context, AdPresentationActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      context.startActivity(intent);

      return true;
    }

    if (adLoader != null) {
      adLoader.loadAd(context);
    }

    return false;
  }

  public static final class SingletonHolder {
    @SuppressLint("StaticFieldLeak")
    public static final OpenAdProvider INSTANCE = new OpenAdProvider();
  }

  public class AppLifeCycleObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
      appInForeground = true;
      tryShowAd();
    }
  }
}
