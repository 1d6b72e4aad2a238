// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ConnectionStatus (repackaged as com.blinkt.openvpn): the levels the app reads.
package com.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_WAITING_FOR_USER_INPUT
}
