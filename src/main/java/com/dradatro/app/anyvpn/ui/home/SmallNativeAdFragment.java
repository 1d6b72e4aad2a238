/*
 * Shows one native ad inside a container of its layout, for the place id passed as "AD_PLACE_ID"
 * in its arguments. An ad is loaded when the fragment resumes with none shown yet, and again on
 * every "ip_info" bus event. loadAd first takes a valid cached ad, and otherwise starts an
 * AdLoadManager only when the place's config exists and is enabled. onAdLoaded takes the ad out of
 * the cache, inflates a clickable ad view and replaces the container's contents with it.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.any.vpn.R;

import ads.config.AdCacheManager;
import ads.config.AdConfigManager;
import app.ads.loader.AdBase;
import app.ads.loader.AdLoadManager;
import app.ui.home.SmallNativeAdFragmentConsumer;
import app.ui.home.SmallNativeAdListener;
import app.ui.home.SmallNativeAdLoadListener;
import data.model.AdConfig;
import event.bus.RxBus;

import io.reactivex.disposables.Disposable;

/**
 * 在页面内的容器中显示一个广告位的原生广告。
 */
public class SmallNativeAdFragment extends Fragment {

    public ViewGroup mAdNativeContainer;
    public AdBase nativeAd;
    /**
     * Time in milliseconds when the current view's ad was shown; 0 means no ad has been shown for
     * this view.
     */
    public long adLoadTime;

    public String placeId;
    public Disposable eventSubscription;

    public static SmallNativeAdFragment newInstance(Bundle bundle) {
        SmallNativeAdFragment fragment = new SmallNativeAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_small_native_ad, container, false);
        mAdNativeContainer = layout.findViewById(R.id.small_native_ad_container);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must not be null, so create the fragment through newInstance with a
        // bundle that holds the id.
        placeId = getArguments().getString("AD_PLACE_ID");
        eventSubscription = RxBus.INSTANCE.subscribe("ip_info", new SmallNativeAdFragmentConsumer(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // When an ad is already on screen, resuming loads nothing, so leaving and coming back
        // keeps the same ad.
        if (adLoadTime == 0) {
            loadAd();
        }
    }

    @Override
    public void onDestroyView() {
        RxBus.INSTANCE.unsubscribe(eventSubscription);
        mAdNativeContainer = null;
        // the next view starts empty: it loads an ad of its own
        adLoadTime = 0;
        super.onDestroyView();
    }

    public void loadAd() {
        AdBase ad = AdCacheManager.CacheHolder.INSTANCE.findAd(placeId);
        if (ad != null && ad.isValid()) {
            onAdLoaded(ad);
            return;
        }
        AdConfig cfg = AdConfigManager.getInstance().getAdConfig(placeId);
        if (cfg != null && cfg.isAdStatus()) {
            AdLoadManager manager = new AdLoadManager(getContext(), cfg);
            manager.callback = new SmallNativeAdLoadListener(this);
            manager.loadAds();
        }
    }

    public void onAdLoaded(AdBase ad) {
        // After onDestroyView the container is null, so an ad that arrives late is dropped without
        // being recorded or removed from the cache.
        if (mAdNativeContainer == null) {
            return;
        }
        nativeAd = ad;
        adLoadTime = System.currentTimeMillis();
        // 广告显示后，该广告对象被清除
        AdCacheManager.CacheHolder.INSTANCE.removeAd(ad);

        ad.eventListener = new SmallNativeAdListener(this);
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_view, mAdNativeContainer, false);
        adView.setOnClickListener(v -> ad.handleClick());
        mAdNativeContainer.removeAllViews();
        mAdNativeContainer.addView(adView);
    }

    // The location was refreshed: show a new ad with it
    public void onEvent(Object event) {
        loadAd();
    }
}
