/*
 * Status report combining device and app identity with the current connection's measurements. The
 * constructor fills identity from the build, preferences and stored country, and currentStatus
 * stays null until it is assigned. VpnStatus2 holds ping, load, speeds and totals, with getters
 * and setters.
 */
package data.model;

import android.os.Build;

import app.vpn.model.SettingsStore;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class VpnState implements IMembers {

    public String aid;
    public String pkg;
    public int sdk;
    public int ver;
    public boolean bvpn;
    public String country;
    public String lang;
    /**
     * Null after construction; nothing in this class fills it.
     */
    public VpnStatus2 currentStatus;

    /**
     * Each value is read once here, so a long-lived instance keeps the values it had when built.
     */
    public VpnState() {
        this.aid = Prefs.getAid();
        this.pkg = Prefs.getPackageName();
        this.sdk = Build.VERSION.SDK_INT;
        this.ver = Prefs.getVersionCode();
        this.bvpn = Prefs.isBvpn();
        this.country = SettingsStore.getLocalCountry();
        this.lang = Prefs.getLanguage();
    }

    /**
     * Speed and total fields are plain longs, set and read as given; no conversion or validation
     * happens here.
     */
    public static class VpnStatus2 implements IMembers {

        public float pingTime;
        public String serverIp;
        public int usage;
        public long speedRx;
        public long speedTx;
        public long totalRx;
        public long totalTx;

        public float getPingTime() {
            return pingTime;
        }

        public String getServerIp() {
            return serverIp;
        }

        public long getSpeedRx() {
            return speedRx;
        }

        public long getSpeedTx() {
            return speedTx;
        }

        public long getTotalRx() {
            return totalRx;
        }

        public long getTotalTx() {
            return totalTx;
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

        public void setSpeedRx(long speedRx) {
            this.speedRx = speedRx;
        }

        public void setSpeedTx(long speedTx) {
            this.speedTx = speedTx;
        }

        public void setTotalRx(long totalRx) {
            this.totalRx = totalRx;
        }

        public void setTotalTx(long totalTx) {
            this.totalTx = totalTx;
        }

        public void setUsage(int usage) {
            this.usage = usage;
        }


    }
}
