/*
 * Keeps a shared in-memory list of preloaded ads keyed by placement id and decides when to start
 * new loads. refreshAd discards an expired ad for a placement. If that placement's config is
 * enabled in cache mode and nothing is loading, it then starts an AdLoadManager; removeAd and
 * reloadAds trigger this for four placements. getBestAd prunes expired ads and picks the
 * highest-weight ad among the requested placement and three fallbacks. Lookups return null for
 * in-app pro users.
 */
package ads.config;

import android.text.TextUtils;

import app.ads.loader.AdBase;
import app.ads.loader.AdLoadManager;
import app.vpn.model.SettingsStore;
import data.model.AdConfig;
import com.dradatro.app.anyvpn.prefs.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AdCacheManager {
    /**
     * Shared cached ads; removals lock on this manager.
     */
    public List<AdBase> ads;

    public AdCacheManager() {
        ads = new ArrayList<>();
    }

    public static final class CacheHolder {
        public static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    /**
     * A valid cached ad for the placement stops the refresh; an invalid one is removed first so a
     * replacement can load.
     */
    public void refreshAd(String placeId) {
        if (AdLoadManager.isLoading(placeId))
            return;

        AdBase adBase = CacheHolder.INSTANCE.findAd(placeId);
        if (adBase != null) {
            if (adBase.isValid()) {
                return;
            }
            else {
                synchronized (this) {
                    if (ads != null)
                        ads.remove(adBase);
                }
            }
        }

        AdConfig cfg = AdConfigManager.getInstance().getAdConfig(placeId);
        if (!AdLoadManager.isLoading(placeId) && cfg != null && cfg.isAdStatus() && cfg.isCacheMode()) {
            AdLoadManager manager = new AdLoadManager(Prefs.context, cfg);
            manager.loadAds();
        }
    }

    public void reloadAds() {
        if (SettingsStore.isInappPro()) {
            return;
        }
        removeAd(null);
    }

    /**
     * Returns the first ad whose placeId matches, or null when none matches or the user is in-app
     * pro.
     */
    public <T> AdBase<T> findAd(String placeId) {
        if (SettingsStore.isInappPro()) {
            return null;
        }
        if (ads != null) {
            for (AdBase ad : ads) {
                if (TextUtils.equals(placeId, ad.placeId))
                    return ad;
            }
        }
        return null;
    }

    public <T> AdBase<T> findAdByIds(String placeId, String adUnitId) {
        if (SettingsStore.isInappPro()) {
            return null;
        }
        if (ads != null) {
            for (AdBase ad : ads) {
                if (TextUtils.equals(placeId, ad.placeId) && TextUtils.equals(adUnitId, ad.adUnitId)) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Returns true when at least one ad was removed; null entries stay in the list.
     */
    public final boolean removeExpired() {
        boolean removed = false;
        synchronized (this) {
            if (ads != null) {
                Iterator<AdBase> it = ads.iterator();
                while (it.hasNext()) {
                    AdBase ad = it.next();
                    if (ad != null && !ad.isValid()) {
                        removed = true;
                        it.remove();
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Example: an AD_HOME ad of weight 3, an AD_EXTRA ad of weight 5 and an AD_START ad of weight
     * 5 yield the AD_EXTRA ad, because the sort is stable and AD_EXTRA was added before AD_START.
     * The contains checks stop an ad being added twice when placeId is itself one of the
     * fallbacks.
     */
    public AdBase getBestAd(String placeId) {
        if (SettingsStore.isInappPro()) {
            return null;
        }

        removeExpired();

        List<AdBase> all = new ArrayList<>();
        AdBase ca = findAd(placeId);
        if (ca != null) {
            all.add(ca);
        }

        AdBase ca1 = findAd("AD_EXTRA");
        AdBase ca2 = findAd("AD_START");
        AdBase ca3 = findAd("AD_CONNECT");

        if (ca1 != null && !all.contains(ca1)) {
            all.add(ca1);
        }
        if (ca2 != null && !all.contains(ca2)) {
            all.add(ca2);
        }
        if (ca3 != null && !all.contains(ca3)) {
            all.add(ca3);
        }

        if (all.size() > 0) {
            Collections.sort(all, new PriorityComparator());
            return all.get(0);
        }
        return null;
    }

    public void clearAll() {
        if (ads != null) {
            ads.clear();
        }
    }

    /**
     * Passing null removes nothing and only refreshes the placements, which is how reloadAds uses
     * it.
     */
    public void removeAd(AdBase adBase) {
        synchronized (this) {
            if (ads != null && adBase != null) {
                ads.remove(adBase);
            }
        }
        if (!SettingsStore.isInappPro()) {
            refreshAd(AdConfig.AD_PLACE_ID_START);
            refreshAd(AdConfig.AD_PLACE_ID_HOME);
            refreshAd(AdConfig.AD_PLACE_ID_CONNECT);
            refreshAd(AdConfig.AD_PLACE_ID_EXTRA);
        }
    }

    /**
     * Orders by weight descending: a larger weight compares as smaller, so it sorts first.
     */
    public class PriorityComparator implements Comparator {
        @Override
        public int compare(Object x, Object y) {
            AdBase b1 = (AdBase) x;
            AdBase b2 = (AdBase) y;
            if (b1.weight < b2.weight )
                return 1;
            else if (b1.weight == b2.weight)
                return 0;
            else
                return -1;
        }
    }
}
