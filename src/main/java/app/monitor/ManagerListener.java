/*
 * An empty ServerManager.ServerListener that only keeps a VpnManager reference.
 */
package app.monitor;

public class ManagerListener implements ServerManager.ServerListener {
    public final VpnManager manager;

    public ManagerListener(VpnManager manager) {
        this.manager = manager;
    }

}
