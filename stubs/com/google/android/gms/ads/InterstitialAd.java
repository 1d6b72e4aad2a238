// Stands in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.InterstitialAd. loadAd answers on
// the main looper with a blank placeholder ad (onAdLoaded); show() "opens" the loaded ad (onAdOpened) and
// it stays shown until dismissShown() closes it (onAdClosed), which is what the user's close tap does on
// a real ad: the app's screens and tests call it. An ad is shown once; a new one needs a new load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private static InterstitialAd shown;

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This always succeeds, even without setAdUnitId; the SDK throws IllegalStateException when
     * the unit id is unset.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown = this;
        if (adListener != null) {
            adListener.onAdOpened();
        }
    }

    /** Closes the interstitial ad that is shown, if any (onAdClosed); returns whether one was shown. */
    public static boolean dismissShown() {
        InterstitialAd ad = shown;
        if (ad == null) {
            return false;
        }
        shown = null;
        if (ad.adListener != null) {
            ad.adListener.onAdClosed();
        }
        return true;
    }
}
