/*
 * Captures identity, version, locale and VPN-mode values from Prefs, the OS and SettingsStore once
 * at construction; only currentServer is filled later, through setCurrentServer.
 */
package data.model;

import android.os.Build;

import com.dradatro.app.anyvpn.prefs.Prefs;
import app.vpn.model.SettingsStore;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

/**
 * Client info
 */

public class ClientInfo2 implements IMembers {

    public String aid;
    public String pkg;
    public int sdk;
    public int ver;
    public String country;
    public String lang;
    public boolean bvpn;
    public ConnectionRecord currentServer;

    public ClientInfo2() {
        initData();
    }

    /**
     * Values are read once, so later changes in Prefs or SettingsStore are not reflected in this
     * object.
     */
    private void initData() {
        aid = Prefs.getAid();
        pkg = Prefs.getPackageName();
        sdk = Build.VERSION.SDK_INT;
        ver = Prefs.getVersionCode();
        bvpn = Prefs.isBvpn();
        country = SettingsStore.getLocalCountry();
        lang = Prefs.getLanguage();
    }

    public void setCurrentServer(ConnectionRecord currentServer){
        this.currentServer = currentServer;
    }

}
