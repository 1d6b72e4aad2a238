/*
 * Bus callback that passes each event unchanged to the fragment's onModeChanged and sends errors
 * to ErrorLogger.
 */
package app.ui.home;

import com.dradatro.app.anyvpn.ui.home.ConnectModeFragment;

import event.bus.ErrorLogger;
import event.bus.RxBus;

public final class ConnectModeFragmentConsumer implements RxBus.Callback {
  public ConnectModeFragmentConsumer(ConnectModeFragment delegate) {
    this.fragment = delegate;
  }

  private final ConnectModeFragment fragment;

  @Override
  public void onError(Throwable e) {
    ErrorLogger.logError(this, e);
  }

  @Override
  public final void accept(Object event) {
    fragment.onModeChanged(event);
  }

}
