// Stand-in for ics-openvpn's de.blinkt.openvpn.VpnProfile (repackaged as com.blinkt.openvpn): an OpenVPN profile
// as ConfigParser reads it; ProfileManager stores it serialized.
package com.blinkt.openvpn;

import android.content.Context;
import android.text.TextUtils;

import com.app.any.vpn.R;
import com.blinkt.openvpn.core.Connection;

import java.io.Serializable;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds an OpenVPN profile under a random UUID; checkProfile here tests only the CA, client cert
 * and key and one host-and-port connection, ignoring its Context, where ics-openvpn's checks more
 * settings.
 */
public class VpnProfile implements Serializable {
    public static final String INLINE_TAG = "[[INLINE]]";

    public String mName;
    public Connection[] mConnections = new Connection[]{new Connection()};
    public String mCaFilename;
    public String mClientCertFilename;
    public String mClientKeyFilename;
    public String mTLSAuthFilename;
    public String mTLSAuthDirection = "";
    public boolean mUseTLSAuth = false;
    public long mLastUsed;
    public int mVersion = 0;
    private UUID mUuid;

    public VpnProfile(String name) {
        mUuid = UUID.randomUUID();
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString().toLowerCase(Locale.ENGLISH);
    }

    public String getName() {
        return mName;
    }

    // R.string.i6 (no_error_found) when the profile can be started, else the string id of what is missing.
    public int checkProfile(Context context) {
        if (TextUtils.isEmpty(mCaFilename)) {
            return R.string.no_ca_cert_selected;
        }
        if (TextUtils.isEmpty(mClientCertFilename) || TextUtils.isEmpty(mClientKeyFilename)) {
            return R.string.no_client_cert_selected;
        }
        for (Connection c : mConnections) {
            if (!TextUtils.isEmpty(c.mServerName) && !TextUtils.isEmpty(c.mServerPort)) {
                return R.string.i6;
            }
        }
        return R.string.remote_no_server_selected;
    }
}
