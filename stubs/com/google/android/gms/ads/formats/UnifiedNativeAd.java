// Stands in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.formats.UnifiedNativeAd: the blank
// placeholder native ad an AdLoader delivers (no headline, images or video), and its load listener.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
