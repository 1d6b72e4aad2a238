/*
 * AdMob listener for a NativeAdWrapper that reports load failures and clicks; load success is left
 * to the unified-ad callback.
 */
package app.ads.loader;

import com.google.android.gms.ads.AdListener;

public class NativeAdListener extends AdListener {

    public final NativeAdWrapper owner;

    public NativeAdListener(NativeAdWrapper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // 若使用 AdLoader  onNativeAdLoaded() 里已经通知加载完毕。
    }

    @Override
    public void onAdFailedToLoad(int error) {
        // Reports the failure without setting owner.failed, unlike NativeBannerListener.
        owner.notifyFailed(error);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        owner.handleClick();
    }
}
