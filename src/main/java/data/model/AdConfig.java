/*
 * Per-placement ad settings, with the four placement ids used as lookup keys. isAdStatus and
 * isCacheMode return false for in-app pro users whatever the stored flags say, so callers should
 * use them rather than the raw fields.
 */
package data.model;

import app.vpn.model.SettingsStore;
import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import java.util.ArrayList;

public class AdConfig implements IMembers {
    public static final String AD_PLACE_ID_START = "AD_START";
    public static final String AD_PLACE_ID_HOME = "AD_HOME";
    public static final String AD_PLACE_ID_CONNECT = "AD_CONNECT";
    public static final String AD_PLACE_ID_EXTRA = "AD_EXTRA";

    public boolean isAdStatus() {
        if (SettingsStore.isInappPro()) {
            return false;
        }
        return adStatus;
    }

    public String adPlaceID;
    public boolean adStatus;
    public boolean cacheMode;
    public boolean locationAd;
    public boolean closeIcon;
    public boolean isBack;
    public int showTime;
    public int limit;

    public String backGroundColor;

    /**
     * Ad sources configured for this placement.
     */
    public ArrayList<AdSource> adSources;

    public boolean isCacheMode() {
        if (SettingsStore.isInappPro()) {
            return false;
        }
        return cacheMode;
    }
}
