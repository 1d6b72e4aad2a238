/*
 * Static accessors for persisted app settings, each mapped to a fixed key in Prefs, some inside a
 * named group such as "ad_cfgs" or "inapp_pro_conf". Structured values travel as JSON through
 * VpnHelper, and location data is read back from a serialized file. isVipUser also consults
 * ServerManager, so its answer depends on the loaded server list as well as stored data.
 */
package app.vpn.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradatro.app.anyvpn.ads.misc.NativeAdClickLimit;
import com.dradatro.app.anyvpn.data.LocationInfo;

import data.model.AdConfig;
import data.model.VipConfig;
import app.monitor.ServerManager;
import com.dradatro.app.anyvpn.prefs.Prefs;

import java.util.HashSet;
import java.util.List;

public final class SettingsStore {
    public static int getVpnMode(int defaultMode) {
        return Prefs.get("vpn.mode", defaultMode);
    }

    public static void setCfgToken(String token) {
        Prefs.put("cfg.token", token);
    }

    /**
     * An empty stored id is reported as null, matching setInappSkuId, which stores "" for a
     * missing id.
     */
    public static String getInappProSku() {
        String skuId = Prefs.get(Prefs.context, "inapp_pro_conf", "inapp_sku_id", "");
        if (TextUtils.isEmpty(skuId)) {
            return null;
        }
        return skuId;
    }

    public static long getConfigLoadTime() {
        return Prefs.get("app.vpn.loadcfg.time", 0L);
    }

    /**
     * Any read or cast failure, including a missing file, is logged and turned into null.
     */
    public static LocationInfo getLocationInfo() {
        try {
            return (LocationInfo) VpnHelper.readSerialized(Prefs.context.openFileInput("location_ifno"), false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getMyVpnId() {
        return Prefs.get(Prefs.context, "myvp", "my_vpn", 0);
    }

    /**
     * Read or parse failures come back as null, which shouldSkipNativeAd treats as no limit.
     */
    public static NativeAdClickLimit getNativeAdClickLimit() {
        try {
            return VpnHelper.fromJson(Prefs.get(Prefs.context, "ad_cfgs", "native_ad_click_limit", ""), NativeAdClickLimit.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The value is on the elapsedRealtime clock set by recordVpnStartTime, so compare it with
     * SystemClock.elapsedRealtime, not wall-clock time; it is 0 before any start is recorded.
     */
    public static long getVpnStartTime() {
        return Prefs.get("app.vpn.start.time", 0L);
    }

    public static int getSubsInterval() {
        return Prefs.get(Prefs.context, "ad_cfgs", "subs_interval", 0);
    }

    /**
     * False whenever ServerManager has no servers of type 1; otherwise the stored VIP JSON
     * decides, and an empty value or a null parse result falls back to a fresh VipConfig's status.
     */
    public static boolean isVipUser() {
        VipConfig vipConfig;
        if (!ServerManager.INSTANCE.getServersOfType(1).isEmpty()) {
            String vipJson = Prefs.get(Prefs.context, "vip_cfg", "app.vip.cfg", "");
            if (!TextUtils.isEmpty(vipJson)) {
                vipConfig = VpnHelper.fromJson(vipJson, VipConfig.class);
            } else {
                vipConfig = null;
            }
            return (vipConfig == null ? new VipConfig() : vipConfig).status;
        }
        return false;
    }

    public static int getVipTime() {
        Integer num = Prefs.get(Prefs.context, "vip.config", "vip_time", 0);
        return num != null ? num.intValue() : 0;
    }

    public static int getVpnLimitTime() {
        return Prefs.get("app.vpn.limit.time", 180);
    }

    /**
     * With no stored limit, ads are not skipped; when checkData() reports true the limit is saved
     * back before isAllowLoadNativeAd decides.
     */
    public static boolean shouldSkipNativeAd() {
        NativeAdClickLimit nativeAdClickLimit = getNativeAdClickLimit();
        if (nativeAdClickLimit != null) {
            if (nativeAdClickLimit.checkData()) {
                saveNativeAdClickLimit(nativeAdClickLimit);
            }
            return !nativeAdClickLimit.isAllowLoadNativeAd();
        }
        return false;
    }

    public static boolean isInappPro() {
        return Prefs.get(Prefs.context, "inapp_pro_conf", "inapp_pro", false);
    }

    // True once the subscription interval (in days) has passed since the in-app offer was last shown.
    public static boolean shouldShowInapp() {
        // Zero means no interval is configured, so the offer is not shown.
        if (getSubsInterval() == 0) {
            return false;
        }
        // The day count is multiplied as a long: with 3 days and a last showing at time T, the
        // result turns true once the clock passes T + 259200000 ms; with no stored timing the base
        // is 0.
        return System.currentTimeMillis() > Prefs.get(Prefs.context, "inapp_pro_conf", "show_inapp_last_timing", 0L) + (getSubsInterval() * 86400000L);
    }

    public static String getLocalCountry() {
        return Prefs.get("app.local.country", "");
    }

    public static void recordVpnStartTime() {
        Prefs.put("app.vpn.start.time", SystemClock.elapsedRealtime());
    }

    public static HashSet<String> getAllowedPackages() {
        return Prefs.get(Prefs.context, "applist", "app.allowed.pkgs", new HashSet());
    }

    public static boolean isStartConnectOnBoot() {
        return Prefs.get("app.start.con.vpn", false);
    }

    /**
     * A null or empty list is ignored, keeping the previously saved configs.
     */
    public static void saveAdConfigs(List<AdConfig> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Prefs.put(Prefs.context, "ad_cfgs", "app.ad.cfgs", VpnHelper.toJsonString(list));
    }

    public static void setInappPro(boolean inappPro) {
        Prefs.put(Prefs.context, "inapp_pro_conf", "inapp_pro", inappPro);
    }

    public static void setInappSkuId(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            Prefs.put(Prefs.context, "inapp_pro_conf", "inapp_sku_id", "");
        } else {
            Prefs.put(Prefs.context, "inapp_pro_conf", "inapp_sku_id", skuId);
        }
    }

    /**
     * Returns false, after logging, when serialization or the write throws.
     */
    public static boolean saveNativeAdClickLimit(NativeAdClickLimit nativeAdClickLimit) {
        try {
            Prefs.put(Prefs.context, "ad_cfgs", "native_ad_click_limit", VpnHelper.toJsonString(nativeAdClickLimit));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
