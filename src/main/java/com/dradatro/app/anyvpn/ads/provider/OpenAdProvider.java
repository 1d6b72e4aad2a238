package com.dradatro.app.anyvpn.ads.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import b.p.j_2;
import b.p.r;
import b.p.s;

import com.dradatro.app.anyvpn.ui.AdPresentationActivity;

import data.model.AdSettings;
import shared.common.base.sdk.json.JsonUtils;
import shared.common.base.sdk.prefs.Prefs;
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

    String adsCfgStr = Prefs.getString(Prefs.context, "ad_cfgs", "splash_openads_config", "");
    AdSettings adsCfgs = !TextUtils.isEmpty(adsCfgStr) ? JsonUtils.fromJson(adsCfgStr, AdSettings.class) : null;

    adConfig = adsCfgs != null ? adsCfgs : new AdSettings();

    s.j.g.a(new AppLifeCycleObserver());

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
            adLoader != null &&
            adLoader.isAdAvailable();

    if (canShowAd) {
      adShowing = true;
      appInForeground = false;

      Intent intent = new Intent(context, AdPresentationActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      context.startActivity(intent);

      return true;
    }

    adLoader.loadAd(context);

    return false;
  }

  public static final class SingletonHolder {
    @SuppressLint("StaticFieldLeak")
    public static final OpenAdProvider INSTANCE = new OpenAdProvider();
  }

  public class AppLifeCycleObserver implements j_2 {
    @r(Lifecycle.Event.ON_START)
    public void onStart() {
      appInForeground = true;
    }
  }
}
