/*
 * Request body listing server measurements together with device and app identity. The no-argument
 * constructor fills identity from the current device and preferences. The snapshot constructor
 * reuses a saved request's identity when one is present. ServerStatus carries one server's ping
 * and load.
 */
package data.model;

import android.os.Build;

import app.vpn.model.SettingsStore;
import app.vpn.model.VpnServer;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import java.util.List;

public class ServerListRequest implements IMembers {

    public String aid;
    public String pkg;
    public int sdk;
    public int ver;
    public boolean bvpn;
    public String country;
    public String lang;

    /**
     * Left null by the no-argument constructor.
     */
    public List<ServerStatus> serversStatus;

    public ServerListRequest() {
        initData();
    }

    /**
     * Shared by both constructors, so a snapshot without a saved request still gets current
     * identity.
     */
    private void initData() {
        this.aid = Prefs.getAid();
        this.pkg = Prefs.getPackageName();
        this.sdk = Build.VERSION.SDK_INT;
        this.ver = Prefs.getVersionCode();
        this.bvpn = Prefs.isBvpn();
        this.country = SettingsStore.getLocalCountry();
        this.lang = Prefs.getLanguage();
    }

    /**
     * The snapshot must be non-null; its status list reference is taken as is, even when null.
     */
    public ServerListRequest(ServerListSnapshot snapshot) {
        if (snapshot.request != null) {
            this.aid = snapshot.request.aid;
            this.pkg = snapshot.request.pkg;
            this.sdk = snapshot.request.sdk;
            this.ver = snapshot.request.ver;
            this.bvpn = snapshot.request.bvpn;
            this.country = snapshot.request.country;
            this.lang = snapshot.request.lang;
        }
        else {
            initData();
        }

        this.serversStatus = snapshot.serverStatusList;
    }

    /**
     * Saved state pairing a request's identity with a status list, used to rebuild a request.
     */
    public static class ServerListSnapshot {
        public ServerListRequest request;
        public List<ServerStatus> serverStatusList;
    }

    public static class ServerStatus implements IMembers {
        public String serverIp;
        public float pingTime;
        public int usage;

        /**
         * Maps a server's ip, pingTime and load into serverIp, pingTime and usage; a null server
         * gives null.
         */
        public static ServerStatus parse(VpnServer srv) {
            if (srv != null) {
                return new ServerStatus(srv.ip, srv.pingTime, srv.load);
            }
            else {
                return null;
            }
        }

        public ServerStatus(String ip, float pingTime, int usage) {
            this.serverIp = ip;
            this.pingTime = pingTime;
            this.usage = usage;
        }

        /**
         * Leaves serverIp null and the numbers zero; the setters can fill them.
         */
        public ServerStatus() {

        }

        public float getPingTime() {
            return pingTime;
        }

        public String getServerIp() {
            return serverIp;
        }

        public int getUsage() {
            return usage;
        }

        public void setPingTime(float pingTime) {
            this.pingTime = pingTime;
        }

        public void setServerIp(String serverIp) {
            this.serverIp = serverIp;
        }

        public void setUsage(int usage) {
            this.usage = usage;
        }
    }
}
