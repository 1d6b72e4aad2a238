package app.ui.servers;

import android.annotation.SuppressLint;

import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.ui.servers.model.ServerItem;
import app.vpn.model.VpnServer;

import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

import f.b.f_2;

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
        f_2.a(() -> ServerManager.instance.getServersOfType(maxLevel))
                .b(servers -> {
                    List<ServerItem> items = new ArrayList<>();
                    for (VpnServer server: servers) {
                        items.add(new ServerItem(server));
                    }
                    return items;
                })
                .b(f.b.s.b_2.a())
                .a(f.b.m.a.a_2.a())
                .a(items -> {
                    if (view != null) {
                        ((ServerListFragment) view).updateServerList(items);
                    }
                }, IgnoreErrorConsumer.instance);
    }
}
