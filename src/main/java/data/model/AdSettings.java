/*
 * Settings for the app-open ad; ads are off by default, and isAdStatus reports false for in-app
 * pro users regardless.
 */
package data.model;

import app.vpn.model.SettingsStore;
import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class AdSettings implements IMembers {

    public boolean adStatus = false;
    public boolean locationAd = false;
    public int animDuration = 10;
    public boolean isBack = true;

    public boolean isAdStatus() {
        if (SettingsStore.isInappPro()) {
            return false;
        }
        return adStatus;
    }

}
