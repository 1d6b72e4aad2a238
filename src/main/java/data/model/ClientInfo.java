/*
 * Captures the same construction-time values as ClientBasicInfo, plus the bvpn flag from Prefs.
 */
package data.model;

import android.os.Build;

import app.vpn.model.SettingsStore;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class ClientInfo implements IMembers {

    public String aid;
    public String pkg;
    public int sdk;
    public int ver;
    public boolean bvpn;
    public String country;

    /**
     * Each value is read once here, so a long-lived instance keeps its original values.
     */
    public ClientInfo() {
        this.aid = Prefs.getAid();
        this.pkg = Prefs.getPackageName();
        this.sdk = Build.VERSION.SDK_INT;
        this.ver = Prefs.getVersionCode();
        this.bvpn = Prefs.isBvpn();
        this.country = SettingsStore.getLocalCountry();
    }

}
