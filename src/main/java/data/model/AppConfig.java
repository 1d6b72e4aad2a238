/*
 * Top-level configuration bundling update, ad, open-ad and VIP settings with interval, limit and
 * region values.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import java.util.ArrayList;

public class AppConfig implements IMembers {
    public int status;

    // 升级配置
    public UpdateConfig updateCfgs;

    // 广告配置
    public ArrayList<AdConfig> adCfgs;

    public int interval;

    public int subsInterval;

    public int vpnLimitTime;

    public long vpnLimit;

    public VipConfig vipCfg;

    // 打开广告配置
    public AdSettings openAd;

    public String region;

    // 原生广告点击次数限制
    public int nativeAdClickLimit;

    public boolean extraShowAds;

}
