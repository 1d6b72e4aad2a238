/*
 * RxBus subscriber that casts each event to a Boolean connection flag and passes it to the
 * activity's selectTab. A non-Boolean event throws ClassCastException, and stream errors go to
 * ErrorLogger.
 */
package app.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListTabActivity;

import event.bus.ErrorLogger;
import event.bus.RxBus;

public final class TabSelectConsumer implements RxBus.Callback {
    private final ServerListTabActivity activity;

    public TabSelectConsumer(ServerListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        ErrorLogger.logError(this, e);
    }

    @Override
    public final void accept(Object o) {
        Boolean connected = (Boolean) o;
        activity.selectTab(connected);
    }
}
