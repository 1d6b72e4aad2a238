/*
 * Loads one ad for a placement by walking its configured AdSource list in order until one loads,
 * with SDK callbacks driving each step. loadAds marks the placement as loading in a static
 * per-placement flag, arms a 300,000 ms timeout on this Runnable and starts loadNext at index 0.
 * Each attempt's wrapper gets a LoadCallback: a failure moves on to the next source, a success
 * caches the ad, clears the flag and cancels the timeout. When the sources run out, or the timeout
 * fires with nothing loaded, the flag is cleared so a later loadAds can start again.
 */
package app.ads.loader;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import ads.config.AdCacheManager;
import app.ads.listener.AdStateListener;
import com.dradatro.app.anyvpn.prefs.Prefs;
import app.vpn.model.SettingsStore;
import data.model.AdConfig;
import data.model.AdSource;

import java.util.List;

public class AdLoadManager implements Runnable {
    public AdConfig sourceConfig;
    public List<AdSource> adSources;
    /**
     * Index of the next source to try; loadNext advances it before starting a request, so
     * LoadCallback.onFailed resumes after the failed source.
     */
    public int sourceIndex;
    public Context context;
    public Handler handler;
    public InterstitialAdWrapper interstitialAd;
    public NativeAdWrapper nativeAd;
    /**
     * Optional outside listener: onStart for each attempt, onLoaded on success, onFailed when the
     * sources run out.
     */
    public AdStateListener callback;


    /**
     * @param cfg 广告位配置
     */
    public AdLoadManager(Context context, AdConfig cfg) {
        this.context = context;
        sourceConfig = cfg;
        adSources = cfg.adSources;
        // A Handler built this way binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    public final void addLoadedAd(AdBase ad) {
        AdCacheManager.CacheHolder.INSTANCE.ads.add(ad);
    }

    public void loadAds() {
        // Pro users get no ads, and a placement already loading is not started twice.
        if (SettingsStore.isInappPro()) {
            return;
        }
        if (isLoading(sourceConfig.adPlaceID)) {
            return;
        }
        setLoading(sourceConfig.adPlaceID, true);
        // Any earlier timeout is cancelled first, so only one is pending per manager.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 300000);
        sourceIndex = 0;
        loadNext(sourceIndex);
    }

    /**
     * When the timeout fires and the current wrapper has not loaded, the placement flag is cleared
     * and the wrappers are dropped; the interstitial is checked before the native one.
     */
    @Override
    public void run() {
        boolean isLoaded = false;
        if (interstitialAd != null) {
            isLoaded = interstitialAd.loaded;
        } else if (nativeAd != null) {
            isLoaded = nativeAd.loaded;
        }
        if (!isLoaded) {
            setLoading(sourceConfig.adPlaceID, false);
            releaseAds();
        }
    }

    /**
     * For the native wrapper, load() nulls its AdLoader, which makes onNativeAdLoaded ignore any
     * late result before the reference is dropped.
     */
    public void releaseAds() {
        if (nativeAd != null) {
            nativeAd.load();
            nativeAd = null;
        }

        if (interstitialAd != null) {
            interstitialAd.load();
            interstitialAd = null;
        }
    }

    /**
     * Disabled sources, skipped native ads and unknown formats recurse to the next index. Example:
     * [nav disabled, int enabled] makes loadNext(0) raise sourceIndex to 1, recurse with 1, raise
     * it to 2 and start the interstitial; if that fails, onFailed sees 2 >= 2 and reports failure.
     */
    public final void loadNext(int index) {
        if (index < adSources.size()) {
            sourceIndex++;
            final AdSource adSource = adSources.get(index).parse(sourceConfig);
            switch (adSource.adFormatType) {
                case "int":
                    if (adSource.adStatus) {
                        interstitialAd = new InterstitialAdWrapper(context, sourceConfig.adPlaceID, adSource);
                        interstitialAd.weight = adSource.adWeight;
                        interstitialAd.stateListener = new LoadCallback();
                        InterstitialAdWrapper interstitial = interstitialAd;
                        interstitial.interstitialAd.setAdListener(new InterstitialAdListener(interstitial));
                        interstitial.interstitialAd.loadAd(interstitial.buildRequest().build());
                        interstitial.loadStartTime = System.currentTimeMillis();
                        // Start goes to LoadCallback, which passes it to the outer callback, and
                        // to the Forwarder for analytics.
                        AdStateListener listener = interstitial.stateListener;
                        if (listener != null) {
                            listener.onStart();
                        }
                        AdBase.Forwarder forwarder = interstitial.forwarder;
                        if (forwarder != null) {
                            forwarder.onStart();
                        }
                    } else {
                        loadNext(sourceIndex);
                    }
                    break;
                case "nav":
                    // When settings say to skip native ads, this source is passed over as if
                    // disabled.
                    if (SettingsStore.shouldSkipNativeAd()) {
                        loadNext(sourceIndex);
                    } else if (adSource.adStatus) {
                        nativeAd = new NativeAdWrapper(context, sourceConfig.adPlaceID, adSource);
                        nativeAd.stateListener = new LoadCallback();
                        final NativeAdWrapper wrapper = nativeAd;
                        wrapper.weight = adSource.adWeight;
                        // Each loaded unified native ad goes to wrapper.onNativeAdLoaded, which
                        // decides whether to keep it.
                        AdLoader.Builder builder = new AdLoader.Builder(wrapper.context, wrapper.adUnitId)
                                .forUnifiedNativeAd(ad -> wrapper.onNativeAdLoaded(ad)).withAdListener(new NativeAdListener(wrapper))
                                .withNativeAdOptions(new NativeAdOptions.Builder().build());
                        boolean startMuted = Prefs.get("app.ads.mute", true);
                        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(startMuted).build();
                        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
                        optionsBuilder.setAdChoicesPlacement(1);
                        optionsBuilder.setVideoOptions(videoOptions);
                        // These replace the options and listener set on the builder above.
                        builder.withNativeAdOptions(optionsBuilder.build());
                        // NativeBannerListener, unlike NativeAdListener, also sets the wrapper's
                        // failed flag before reporting.
                        builder.withAdListener(new NativeBannerListener(wrapper));
                        wrapper.adLoader = builder.build();
                        wrapper.adLoader.loadAd(wrapper.buildRequest().build());
                        wrapper.loadStartTime = System.currentTimeMillis();
                        AdStateListener listener = wrapper.stateListener;
                        if (listener != null) {
                            listener.onStart();
                        }
                        AdBase.Forwarder forwarder = wrapper.forwarder;
                        if (forwarder != null) {
                            forwarder.onStart();
                        }
                    } else {
                        loadNext(sourceIndex);
                    }
                    break;
                default:
                    loadNext(sourceIndex);
                    break;
            }
        } else {
            // Out of sources: the index resets, the flag clears and -1 goes to the outer callback;
            // the pending timeout is not cancelled here.
            sourceIndex = 0;
            setLoading(sourceConfig.adPlaceID, false);
            if (callback != null) {
                callback.onFailed(-1);
            }
        }
    }

    /**
     * Per-placement in-progress flags shared by every manager; true means a load for that
     * placement is running.
     */
    public static boolean homeAdLoaded = false;
    public static boolean connectAdLoaded = false;
    public static boolean startAdLoaded = false;
    public static boolean extraAdLoaded = false;

    /**
     * Unknown placement IDs are not stored here, and isLoading reports them as not loading.
     */
    public static void setLoading(String placeId, boolean loaded) {
        switch (placeId) {
            case "AD_CONNECT":
                connectAdLoaded = loaded;
                break;

            case "AD_HOME":
                homeAdLoaded = loaded;
                break;

            case "AD_START":
                startAdLoaded = loaded;
                break;

            case "AD_EXTRA":
                extraAdLoaded = loaded;
                break;
        }
    }

    public static boolean isLoading(String placeId) {
        switch (placeId) {
            case "AD_CONNECT":
                return connectAdLoaded;
            case "AD_HOME":
                return homeAdLoaded;
            case "AD_START":
                return startAdLoaded;
            case "AD_EXTRA":
                return extraAdLoaded;
            default:
                return false;
        }
    }

    /**
     * Listener attached to each wrapper this manager creates; it continues or ends the source
     * walk.
     */
    public class LoadCallback implements AdStateListener {

        @Override
        public void onFailed(int status) {
            // sourceIndex already points past the failed source, so reaching the list size means
            // it was the last; e.g. with 3 sources, a failure at index 2 leaves sourceIndex 3 and
            // ends the walk.
            if (sourceIndex >= adSources.size()) {
                handler.removeCallbacks(AdLoadManager.this);
                setLoading(sourceConfig.adPlaceID, false);
                if (callback != null) {
                    callback.onFailed(status);
                }
            } else {
                loadNext(sourceIndex);
            }
        }

        @Override
        public void onStart() {
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onLoaded(final AdBase ad) {
            // The timeout is cancelled so it does not fire for a finished load.
            handler.removeCallbacks(AdLoadManager.this);
            addLoadedAd(ad);
            setLoading(sourceConfig.adPlaceID, false);
            if (callback != null) {
                callback.onLoaded(ad);
            }
        }
    }
}
