// Stands in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.AdError: why a full-screen ad was not
// shown, handed to FullScreenContentCallback.onAdFailedToShowFullScreenContent.
package com.google.android.gms.ads;

/**
 * There are no getters here, unlike the SDK's getCode and getMessage.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
