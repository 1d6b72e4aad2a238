// Stands in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.FullScreenContentCallback, given to
// AppOpenAd.show: told when the ad is shown and when it is dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
