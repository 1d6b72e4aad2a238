/*
 * Captures the app id, package, SDK level, version code and local country once at construction;
 * later changes are not reflected.
 */
package data.model;

import android.os.Build;

import app.vpn.model.SettingsStore;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class ClientBasicInfo implements IMembers {

    public String aid;
    public String pkg;
    public int sdk;
    public int ver;
    public String country;

    public ClientBasicInfo() {
        this.aid = Prefs.getAid();
        this.pkg = Prefs.getPackageName();
        this.sdk = Build.VERSION.SDK_INT;
        this.ver = Prefs.getVersionCode();
        this.country = SettingsStore.getLocalCountry();
    }


}
