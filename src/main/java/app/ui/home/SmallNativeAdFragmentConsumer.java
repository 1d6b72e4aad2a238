/*
 * Bus callback that passes each event unchanged to the fragment's onEvent and sends errors to
 * ErrorLogger.
 */
package app.ui.home;

import com.dradatro.app.anyvpn.ui.home.SmallNativeAdFragment;

import event.bus.ErrorLogger;
import event.bus.RxBus;

public final class SmallNativeAdFragmentConsumer implements RxBus.Callback {
  public SmallNativeAdFragmentConsumer(SmallNativeAdFragment delegate) {
    this.fragment = delegate;
  }

  private final SmallNativeAdFragment fragment;

  @Override
  public void onError(Throwable e) {
    ErrorLogger.logError(this, e);
  }

  @Override
  public final void accept(Object event) {
    fragment.onEvent(event);
  }

}
