// Stands in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.FullScreenContentCallback, given to
// AppOpenAd.show: told when the ad is shown, when it is dismissed, and when it could not be shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
