/*
 * One ad source within a placement, with its format, weight and network name, plus settings copied
 * from the placement.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class AdSource implements IMembers {

    public static final String AD_SOURCE_NAME_ADMOB = "admob";
    public static final String AD_SOURCE_NAME_FB = "fb";

    public static final String AD_FORMAT_TYPE_INT = "int";
    public static final String AD_FORMAT_TYPE_BAN = "ban";
    public static final String AD_FORMAT_TYPE_NAV = "nav";
    public static final String AD_FORMAT_TYPE_REWARD_VIDEO = "reward_video";

    public String adFormatType;

    public String adPlaceID;
    public int adWeight;
    public String adSourceName;

    public boolean adStatus;
    public boolean cacheMode;
    public boolean locationAd;
    public boolean isBack;
    public int showTime;
    public int limit;


    /**
     * Copies the placement's settings through the pro-aware accessors, so pro users get adStatus
     * and cacheMode false; returns this for chaining.
     */
    public AdSource parse(AdConfig cfg) {
        adStatus = cfg.isAdStatus();
        cacheMode = cfg.isCacheMode();
        isBack = cfg.isBack;
        showTime = cfg.showTime;
        limit = cfg.limit;
        locationAd = cfg.locationAd;
        return this;
    }
}
