/*
 * Shared state and event plumbing for one ad from a single AdSource; subclasses keep the concrete
 * AdMob object in ad and implement load and show. AdLoadManager sets stateListener and starts the
 * SDK request, then SDK listeners call handleLoaded, notifyFailed, handleClick and handleClosed,
 * which forward to stateListener or eventListener and, for load outcomes, to the inner Forwarder.
 * Forwarder turns each start, failure and success into a vpn_ad_load analytics event, while
 * handleClick logs vpn_ad_clicked and counts native ad clicks. A loaded ad stays valid for
 * 3,000,000 ms after loadTime.
 */
package app.ads.loader;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.dradatro.app.anyvpn.ads.misc.NativeAdClickLimit;
import com.dradatro.app.anyvpn.data.LocationInfo;

import app.ads.listener.AdEventListener;
import app.ads.listener.AdStateListener;
import app.events.EventLoggerImpl;
import app.monitor.ServerManager;
import app.monitor.VpnManager;
import com.dradatro.app.anyvpn.prefs.Prefs;
import app.util.StringUtil;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnServer;
import data.model.AdSource;

import java.util.Calendar;
import java.util.Locale;

/**
 * 可缓存的广告，有过期时间限制。广告显示后，该广告对象被清除。
 *
 * 每次加载广告，将尝试所有的广告源。
 */
public abstract class AdBase<T> {
    public AdSource config;
    public Context context;
    public String placeId;

    /**
     * 广告类型。
     */
    public String adType;
    /**
     * 广告ID。admob为广告单元ID。
     */
    public String adUnitId;

    public int weight;

    /**
     * admob广告对象
     */
    public T ad;

    public long loadTime;
    public boolean loaded;
    /**
     * loaded and hasLoaded are set true only in handleLoaded; isValid reads hasLoaded and
     * AdLoadManager.run reads loaded.
     */
    public boolean hasLoaded;

    public AdStateListener stateListener;
    public AdEventListener eventListener;

    public long loadStartTime;
    public boolean failed;
    public Forwarder forwarder;

    /**
     * Unit ID and format type are copied out of config, so config must not be null; each instance
     * gets its own Forwarder for analytics.
     */
    public AdBase(Context context, String placeId, AdSource config) {
        this.context = context;
        this.config = config;
        this.placeId = placeId;
        adUnitId = config.adPlaceID;
        adType = config.adFormatType;
        forwarder = new Forwarder();
    }

    public abstract void load();
    public abstract void show(Bundle bundle);

    /**
     * The listener set by the loader hears the failure first, then the Forwarder, so the analytics
     * event is logged even without a stateListener.
     */
    public void notifyFailed(int status) {
        AdStateListener listener = stateListener;
        if (listener != null) {
            listener.onFailed(status);
        }
        if (forwarder != null) {
            forwarder.onFailed(status);
        }
    }

    /**
     * Logs load lifecycle events through trackEvent and catches any Throwable, so analytics errors
     * never propagate into the SDK callbacks.
     */
    public final class Forwarder implements AdStateListener {

        @Override
        public void onFailed(int status) {
            try {
                trackEvent("failed", status);
            } catch(Throwable e) {

            }
        }

        @Override
        public void onStart() {
            try {
                // -1 matches none of the error-code cases in trackEvent, so start and success
                // events carry no failed_status.
                trackEvent("start", -1);
            } catch(Throwable e) {

            }
        }

        @Override
        public void onLoaded(AdBase ad) {
            try {
                trackEvent("success", -1);
            } catch(Throwable e) {

            }
        }
    }

    /**
     * Location is added only when the source enables locationAd and a stored location exists; any
     * error in that lookup is swallowed and the request goes out without it.
     */
    public AdRequest.Builder buildRequest() {
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        if (config != null && config.locationAd) {
            try {
                LocationInfo info = SettingsStore.getLocationInfo();
                if (info != null) {
                    Location location = info.getLocation();
                    if (location != null) {
                        requestBuilder.setLocation(location);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return requestBuilder;
    }

    public boolean isValid() {
        // Example: loadTime 1,000,000 and now 3,900,000 gives 2,900,000 elapsed, still valid; at
        // now 4,000,000 the elapsed time reaches 3,000,000 and the ad is expired. Before any load
        // hasLoaded is false, so the result is false.
        return !(System.currentTimeMillis() - loadTime >= 3000000) && hasLoaded;
    }

    /**
     * The event listener is told first, then vpn_ad_clicked is logged with region and stored IP,
     * and for native ads the persisted click counter is bumped.
     */
    public void handleClick() {
        AdEventListener listener = this.eventListener;
        if (listener != null) {
            listener.onAdClicked();
        }
        /**
         * TAG广告点击埋点事件
         */
        android.os.Bundle bundle = new android.os.Bundle();
        LocationInfo info = SettingsStore.getLocationInfo();
        // Region prefers the stored location's country code and falls back to the device locale's
        // country.
        if (info != null && !TextUtils.isEmpty(info.getCountryCode())) {
            bundle.putString("region", info.getCountryCode());
        } else {
            bundle.putString("region", java.util.Locale.getDefault().getCountry());
        }

        String realIpStr = Prefs.get(Prefs.context, Prefs.prefsName, "real_ip_address", "0.0.0.0");
        // An empty stored value is also reported as 0.0.0.0.
        bundle.putString("ip", android.text.TextUtils.isEmpty(realIpStr) ? "0.0.0.0" : realIpStr);

        EventLoggerImpl.Holder.instance.logEvent("vpn_ad_clicked", bundle);
        if (TextUtils.equals(adType, "nav")) {
            NativeAdClickLimit clickLimit = SettingsStore.getNativeAdClickLimit();
            // With no saved counter a new one is built from the source's limit; the null check
            // that follows skips counting if none is obtained.
            if (clickLimit == null) {
                clickLimit = NativeAdClickLimit.newInstance(config.limit);
            }
            if (clickLimit != null) {
                int clicks = clickLimit.getClicks();
                // The first click of a window stamps save_time, e.g. clicks 0 becomes 1 with
                // save_time set to now; later clicks only increment and save.
                if (clicks == 0) {
                    clickLimit.setSave_time(System.currentTimeMillis());
                }
                clicks++;
                clickLimit.setClicks(clicks);
                SettingsStore.saveNativeAdClickLimit(clickLimit);
            }
        }
    }

    public void handleClosed() {
        AdEventListener listener = this.eventListener;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * loadTime is stamped here for isValid before listeners run, so the loader's callback, which
     * caches the ad, sees it already valid.
     */
    public void handleLoaded() {
        this.loaded = true;
        this.loadTime = System.currentTimeMillis();
        this.hasLoaded = true;
        AdStateListener listener = this.stateListener;
        if (listener != null) {
            listener.onLoaded(this);
        }
        if (forwarder != null) {
            forwarder.onLoaded(this);
        }
    }

    /**
     * Elapsed time since loadStartTime, which AdLoadManager sets right after starting the request,
     * is added for every status except start, e.g. a success 1,200 ms later logs time 1200.
     */
    public final void trackEvent(String status, int failedStatus) throws Throwable {
        Bundle bundle = StringUtil.bundleOf("status", status);
        if (!TextUtils.equals("start", status)) {
            bundle.putLong("time", Calendar.getInstance().getTimeInMillis() - this.loadStartTime);
        }
        // Format codes other than nav, ban and int add no ad_type.
        switch (adType) {
            case "nav":
                bundle.putString("ad_type", "native");
                break;
            case "ban":
                bundle.putString("ad_type", "banner");
                break;
            case "int":
                bundle.putString("ad_type", "int");
                break;
        }
        bundle.putString("placeId", placeId);
        bundle.putString("id", adUnitId);
        LocationInfo info = SettingsStore.getLocationInfo();
        if (info != null && !TextUtils.isEmpty(info.getCountryCode())) {
            bundle.putString("region", info.getCountryCode());
        } else {
            bundle.putString("region", Locale.getDefault().getCountry());
        }
        // The server IP is added only while the VPN reports connected and a current server exists.
        if (VpnManager.INSTANCE.isConnected()) {
            VpnServer vpnServer = ServerManager.INSTANCE.getCurrentServer();
            if (vpnServer != null) {
                bundle.putString("ip", vpnServer.getIp());
            }
        }
        // AdMob's internal-error, invalid-request, network-error and no-fill codes map to 0, 1, 2
        // and 3; any other code, including -1, leaves failed_status out.
        switch (failedStatus) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                bundle.putInt("failed_status", 0);
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                bundle.putInt("failed_status", 1);
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                bundle.putInt("failed_status", 2);
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                bundle.putInt("failed_status", 3);
                break;
        }
        EventLoggerImpl.Holder.instance.logEvent("vpn_ad_load", bundle);
    }
}
