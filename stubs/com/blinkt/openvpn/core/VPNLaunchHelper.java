// Stand-in for ics-openvpn's de.blinkt.openvpn.core.VPNLaunchHelper (repackaged as com.blinkt.openvpn): starts
// OpenVPNService with the profile to connect.
package com.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import com.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {

    public static void startOpenVpn(VpnProfile startprofile, Context context) {
        Intent startVPN = new Intent(context, OpenVPNService.class);
        startVPN.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, startprofile.getUUID().toString());
        startVPN.putExtra(OpenVPNService.EXTRA_PROFILE_VERSION, startprofile.mVersion);
        context.startService(startVPN);
    }
}
