/*
 * Wraps an AdMob InterstitialAd for one source, created with that source's unit ID; AdLoadManager
 * attaches its listener and starts the load.
 */
package app.ads.loader;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;

import ads.config.AdCacheManager;
import app.vpn.model.SettingsStore;
import data.model.AdSource;

/**
 * 插页广告
 */
public class InterstitialAdWrapper extends AdBase {
    public InterstitialAd interstitialAd;

    public InterstitialAdWrapper(Context context, String placementId, AdSource adSource) {
        super(context, placementId, adSource);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
    }

    @Override
    public void load() {
    }

    @Override
    public void show(Bundle bundle) {
        try {
            if (!SettingsStore.isInappPro()
                    && interstitialAd != null && interstitialAd.isLoaded() && isValid()) {
                interstitialAd.show();
            }
        } catch (Throwable e) {

        } finally {
            AdCacheManager.CacheHolder.INSTANCE.removeAd(this);
        }
    }
}
