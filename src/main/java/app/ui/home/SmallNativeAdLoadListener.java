/*
 * Load listener for the small native ad that gives a loaded ad to the fragment's onAdLoaded and
 * passes start and failure reports to AdStateNotifier with itself as the source.
 */
package app.ui.home;

import app.ads.listener.AdStateListener;
import app.ads.listener.AdStateNotifier;
import app.ads.loader.AdBase;

import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;

public final class SmallNativeAdLoadListener implements AdStateListener {
  public SmallNativeAdLoadListener(SmallNativeAdFragment fragment) {
    this.fragment = fragment;
  }

  private final SmallNativeAdFragment fragment;

  @Override
  public void onFailed(int reason) {
    AdStateNotifier.notifyFailed(this, reason);
  }

  @Override
  public final void onLoaded(AdBase ad) {
    fragment.onAdLoaded(ad);
  }

  @Override
  public void onStart() {
    AdStateNotifier.notifyStart(this);
  }

}
