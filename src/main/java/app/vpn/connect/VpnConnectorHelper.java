/*
 * Static helper that takes a connector and a listener to bind together.
 */
package app.vpn.connect;

public final class VpnConnectorHelper {
    public static void bindListener(VpnConnector connector, VpnConnector.Listener listener) {
    }


}
