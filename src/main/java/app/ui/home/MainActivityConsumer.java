/*
 * Bus callback that passes each event to the activity's refreshState as a Boolean and sends errors
 * to ErrorLogger.
 */
package app.ui.home;

import com.dradatro.app.anyvpn.ui.home.MainActivity;

import event.bus.ErrorLogger;
import event.bus.RxBus;

public final class MainActivityConsumer implements RxBus.Callback {
  public MainActivityConsumer(MainActivity delegate) {
    this.activity = delegate;
  }

  private final MainActivity activity;

  @Override
  public void onError(Throwable e) {
    ErrorLogger.logError(this, e);
  }

  @Override
  public final void accept(Object event) {
    // Events must be Boolean; any other type fails this cast.
    activity.refreshState((Boolean) event);
  }

}
