/*
 * Listener installed last on the native AdLoader; it flags failures on the wrapper and forwards
 * failures and clicks.
 */
package app.ads.loader;

import com.google.android.gms.ads.AdListener;

public class NativeBannerListener extends AdListener {

    public final NativeAdWrapper owner;

    public NativeBannerListener(NativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // failed is set before notifyFailed, so listeners reacting to the failure already see it
        // marked.
        owner.failed = true;
        owner.notifyFailed(i);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        owner.handleClick();
    }

}
