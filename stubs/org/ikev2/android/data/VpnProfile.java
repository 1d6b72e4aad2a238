// Stand-in for strongSwan's org.strongswan.android.data.VpnProfile (repackaged as org.ikev2.android): an IKEv2 profile.
// strongSwan keeps profiles in a database that the service reads by UUID; this app keeps its one profile in memory,
// so profiles are found by UUID in an in-memory table (get), filled by setUUID.
package org.ikev2.android.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VpnProfile {
    private static final Map<UUID, VpnProfile> byUuid = new ConcurrentHashMap<>();

    private long mId = -1;
    private Integer mFlags;
    private VpnType mVpnType;
    private UUID mUUID;
    private String mName;
    private String mGateway;
    private Integer mPort;
    private String mUsername;
    private String mPassword;
    private String mRemoteId;
    private int mVersion;

    public static VpnProfile get(UUID uuid) {
        return byUuid.get(uuid);
    }

    public void setId(long id) {
        mId = id;
    }

    public void setFlags(Integer flags) {
        mFlags = flags;
    }

    public void setVpnType(VpnType type) {
        mVpnType = type;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public void setUUID(UUID uuid) {
        if (mUUID != null) {
            byUuid.remove(mUUID);
        }
        mUUID = uuid;
        byUuid.put(uuid, this);
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setPort(Integer port) {
        mPort = port;
    }

    public Integer getPort() {
        return mPort;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setRemoteId(String remoteId) {
        mRemoteId = remoteId;
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public int getVersion() {
        return mVersion;
    }
}
