/*
 * RxBus subscriber that passes each event object to the fragment's onServerChanged and sends
 * stream errors to ErrorLogger with itself as the source.
 */
package app.ui.servers;

import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

import event.bus.ErrorLogger;
import event.bus.RxBus;

public final class ServerListFragmentConsumer implements RxBus.Callback {
    private final ServerListFragment fragment;

    public ServerListFragmentConsumer(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        ErrorLogger.logError(this, e);
    }

    @Override
    public final void accept(Object o) {
        fragment.onServerChanged(o);
    }
}
