/*
 * Holds the latest unified native ad for a placement; AdLoadManager builds its AdLoader, and show
 * opens AdvancedNativeAdActivity with placement, unit ID and extras for non-pro users.
 */
package app.ads.loader;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dradatro.app.anyvpn.ui.AdvancedNativeAdActivity;

import app.vpn.model.SettingsStore;
import data.model.AdSource;

/**
 * 一个广告位的AdMob大图广告，只保留最新的一个广告。
 */
public class NativeAdWrapper extends AdBase<UnifiedNativeAd> {

    public AdLoader adLoader;

    public NativeAdWrapper(Context context, String placementId, AdSource adSource) {
        super(context, placementId, adSource);
    }

    @Override
    public void show(Bundle bundle) {
        if (!SettingsStore.isInappPro()) {
            AdvancedNativeAdActivity.start(context, placeId, adUnitId, bundle);
        }
    }

    @Override
    public void load() {
        // With the loader nulled, onNativeAdLoaded drops any ad delivered afterward.
        adLoader = null;
    }

    public void onNativeAdLoaded(UnifiedNativeAd ad) {
        // The ad is kept only while its loader exists and has finished loading; handleLoaded runs
        // only when a stateListener is set.
        boolean isRight = (adLoader != null && !adLoader.isLoading());
        if (!isRight) {
            return;
        }
        this.ad = ad;
        if (stateListener != null) {
            handleLoaded();
        }
    }
}
