// Stand-in for ics-openvpn's de.blinkt.openvpn.core.Connection (repackaged as com.blinkt.openvpn): one "remote" of a profile.
package com.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    // seconds; 0 = the default
    public int mConnectTimeout = 0;
}
