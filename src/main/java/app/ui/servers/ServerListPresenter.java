/*
 * Loads servers for a level off the main thread and gives them to the view as ServerItem rows.
 * load fetches whenever disconnected, and when connected it fetches only on refresh. When
 * connected, it also clears the VpnManager state listener unless a server-list load is in
 * progress.
 */
package app.ui.servers;

import android.annotation.SuppressLint;

import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.ui.servers.model.ServerItem;
import app.vpn.model.VpnServer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ServerListPresenter extends BaseServerListPresenter<ServerListView> {

    @Override
    @SuppressLint("CheckResult")
    public void load(boolean refresh, boolean connected, int maxLevel) {
        if (connected) {
            if (refresh) {
                loadServers(maxLevel);
            }
            VpnManager vpnManager = VpnManager.INSTANCE;
            if (!vpnManager.serverListLoading) {
                vpnManager.setListener((VpnManager.StateListener) null);
            }
        } else {
            loadServers(maxLevel);
        }
    }

    @SuppressLint("CheckResult")
    public final void loadServers(int maxLevel) {
        // Fetching and mapping run on the computation scheduler, and results arrive on the main
        // thread. The view is checked there because it may have detached in the meantime. Errors
        // go to IgnoreErrorConsumer, so a failed load leaves the list unchanged.
        Observable.fromCallable(() -> ServerManager.INSTANCE.getServersOfType(maxLevel))
                .map(servers -> {
                    List<ServerItem> items = new ArrayList<>();
                    for (VpnServer server: servers) {
                        items.add(new ServerItem(server));
                    }
                    return items;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    if (view != null) {
                        view.updateServerList(items);
                    }
                }, IgnoreErrorConsumer.instance);
    }
}
