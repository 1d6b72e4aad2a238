/*
 * Bus callback that gives each event to the fragment as the current server and sends errors to
 * ErrorLogger.
 */
package app.ui.home;

import com.dradatro.app.anyvpn.ui.home.ConnectFragment;

import app.vpn.model.VpnServer;

import event.bus.ErrorLogger;
import event.bus.RxBus;

public final class ConnectFragmentConsumer implements RxBus.Callback {
  public ConnectFragmentConsumer(ConnectFragment delegate) {
    this.fragment = delegate;
  }

  private final ConnectFragment fragment;

  @Override
  public void onError(Throwable e) {
    ErrorLogger.logError(this, e);
  }

  @Override
  public final void accept(Object event) {
    // Events must be VpnServer instances; any other type fails this cast.
    fragment.setCurrentServer((VpnServer) event);
  }

}
