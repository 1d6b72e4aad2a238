// Stands in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.appopen.AppOpenAd: load() answers on
// the main looper with a blank placeholder ad (onAppOpenAdLoaded); show(activity, callback) "opens" it
// (onAdShowedFullScreenContent) and it stays shown until dismissShown() closes it
// (onAdDismissedFullScreenContent), which is what the user's close tap does on a real ad. An ad shows once:
// showing it again fails (onAdFailedToShowFullScreenContent).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private static AppOpenAd shown;

    private FullScreenContentCallback callback;
    private boolean used;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAppOpenAdLoaded(new AppOpenAd()));
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        if (used) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            }
            return;
        }
        used = true;
        this.callback = callback;
        shown = this;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    /** Closes the app-open ad that is shown, if any (onAdDismissedFullScreenContent); returns whether one was shown. */
    public static boolean dismissShown() {
        AppOpenAd ad = shown;
        if (ad == null) {
            return false;
        }
        shown = null;
        if (ad.callback != null) {
            ad.callback.onAdDismissedFullScreenContent();
        }
        return true;
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(int errorCode) {
        }
    }
}
