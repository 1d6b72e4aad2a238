/*
 * Bus callback that passes each event unchanged to the delegate's updateClickableState and sends
 * errors to ErrorLogger.
 */
package app.ui.home;

import com.dradatro.app.anyvpn.ui.home.FreeConnectFragmentDelegate;

import event.bus.ErrorLogger;
import event.bus.RxBus;

public final class FreeConnectConsumer implements RxBus.Callback {
  public FreeConnectConsumer(FreeConnectFragmentDelegate delegate) {
    this.delegate = delegate;
  }

  private final FreeConnectFragmentDelegate delegate;

  @Override
  public void onError(Throwable e) {
    ErrorLogger.logError(this, e);
  }

  @Override
  public final void accept(Object event) {
    delegate.updateClickableState(event);
  }

}
