/*
 * Ad event listener that opens the connection report through the presenter when the ad closes, and
 * passes clicks to AdEventNotifier with itself as the source.
 */
package app.ui.home;

import app.ads.listener.AdEventListener;
import app.ads.listener.AdEventNotifier;

public final class ConnectAdListener implements AdEventListener {
  public ConnectAdListener(ConnectPresenter presenter) {
    this.presenter = presenter;
  }

  private final ConnectPresenter presenter;

  @Override
  public void onAdClicked() {
    AdEventNotifier.notifyClick(this);
  }

  @Override
  public final void onAdClosed() {
    presenter.openReport();
  }

}
