/*
 * Bus callback that passes each event unchanged to the fragment's onStateChanged and sends errors
 * to ErrorLogger.
 */
package app.ui.home;

import com.dradatro.app.anyvpn.ui.home.NetworkSpeedFragment;

import event.bus.ErrorLogger;
import event.bus.RxBus;

public final class NetworkSpeedFragmentConsumer implements RxBus.Callback {
  public NetworkSpeedFragmentConsumer(NetworkSpeedFragment delegate) {
    this.fragment = delegate;
  }

  private final NetworkSpeedFragment fragment;

  @Override
  public void onError(Throwable e) {
    ErrorLogger.logError(this, e);
  }

  @Override
  public final void accept(Object event) {
    fragment.onStateChanged(event);
  }

}
