/*
 * Pings the wrapped server through ServerManager.pingServer when run, then returns that same
 * VpnServer instance as the task's result.
 */
package app.monitor;

import app.vpn.model.VpnServer;

import java.util.concurrent.Callable;

public final class ServerWarmupTask implements Callable {
    private final VpnServer server;

    public ServerWarmupTask(VpnServer server) {
        this.server = server;
    }

    @Override
    public final Object call() throws Exception {
        VpnServer vpnServer = this.server;
        ServerManager.pingServer(vpnServer);
        return vpnServer;
    }
}
