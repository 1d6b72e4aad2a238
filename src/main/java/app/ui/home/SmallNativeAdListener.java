/*
 * Event listener for the small native ad: closing does nothing, while a click resets the
 * fragment's load time to 0, empties the ad container and drops the native ad it holds.
 */
package app.ui.home;

import app.ads.listener.AdEventListener;

import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;

public class SmallNativeAdListener implements AdEventListener {

  public final SmallNativeAdFragment fragment;

  public SmallNativeAdListener(SmallNativeAdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAdClosed() {

  }

  @Override
  public void onAdClicked() {
    fragment.adLoadTime = 0L;
    fragment.mAdNativeContainer.removeAllViews();
    if (fragment.nativeAd != null) {
      fragment.nativeAd = null;
    }
  }
}
