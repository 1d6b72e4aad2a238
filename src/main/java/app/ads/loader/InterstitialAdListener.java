/*
 * Bridges AdMob interstitial callbacks to its InterstitialAdWrapper: close, load failure, load
 * success and click reach the matching AdBase handlers, and the rest only call the base class.
 */
package app.ads.loader;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdListener extends AdListener {

    public final InterstitialAdWrapper owner;

    public InterstitialAdListener(InterstitialAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.handleClosed();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // The SDK error code is passed on so LoadCallback can try the next source and the
        // Forwarder can log it.
        owner.notifyFailed(i);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        owner.handleLoaded();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        owner.handleClick();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
}
