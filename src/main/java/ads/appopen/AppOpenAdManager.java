/*
 * Loads and tracks one app-open ad through the Mobile Ads SDK and logs each load stage as an
 * analytics event. loadAd passes several guards, then sends the request with a callback that
 * either stores the ad and its load time or clears it, and marks the load as in flight.
 * isAdAvailable and logEvent read the same timestamps to judge freshness and to report load
 * durations.
 */
package ads.appopen;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.dradatro.app.anyvpn.ads.provider.OpenAdProvider;
import app.events.EventLoggerImpl;
import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnServer;
import com.dradatro.app.anyvpn.data.LocationInfo;
import data.model.AdSettings;

import java.util.Calendar;
import java.util.Locale;

public class AppOpenAdManager  {

    public AppOpenAd appOpenAd = null;

    /**
     * Wall-clock milliseconds when appOpenAd was stored; freshness is measured from here.
     */
    public long loadTime = 0L;
    /**
     * Wall-clock milliseconds when the last request was sent.
     */
    public long requestTime = 0L;

    /**
     * Set after sending a request and cleared by either callback; while it is set, loadAd returns
     * early.
     */
    public boolean loading = false;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Returns early for in-app pro users, for missing or disabled open-ad settings, when a fresh
     * ad is already held, or while a load is pending.
     */
    public void loadAd(Context context) {
        if (SettingsStore.isInappPro()) {
            return;
        }
        AdSettings adConfig = OpenAdProvider.SingletonHolder.INSTANCE.adConfig;
        if (adConfig == null || !adConfig.isAdStatus()) {
            return;
        }

        if (isAdAvailable()) {
            return;
        }

        if (loading) {
            return;
        }

        appOpenAd = null;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                super.onAppOpenAdLoaded(ad);
                appOpenAd = ad;
                loadTime = Calendar.getInstance().getTimeInMillis();
                loading = false;
                logEvent("success", -1);
            }

            @Override
            public void onAppOpenAdFailedToLoad(int errorCode) {
                super.onAppOpenAdFailedToLoad(errorCode);
                appOpenAd = null;
                loading = false;
                logEvent("failed", errorCode);
            }
        };

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdSettings cfg = OpenAdProvider.SingletonHolder.INSTANCE.adConfig;

        // Location is attached only when the settings allow it; any error while reading it is
        // swallowed so the request still goes out.
        if (cfg != null && cfg.locationAd) {
            try {
                LocationInfo info = SettingsStore.getLocationInfo();
                if (info != null) {
                    Location location = info.getLocation();
                    if (location != null) {
                        requestBuilder.setLocation(location);
                    }
                }
            } catch (Throwable ignore) {
            }
        }

        AdRequest request = requestBuilder.build();
        AppOpenAd.load(
            context, "ca-app-pub-0000000000000000/0000000000", request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
        );

        requestTime = Calendar.getInstance().getTimeInMillis();
        loading = true;
        logEvent("start", -1);

    }

    /**
     * Example: 3600*4*1000 is 14,400,000 ms, so an ad loaded at 10:00:00 is available until just
     * before 14:00:00.
     */
    public boolean isAdAvailable() {
        if (appOpenAd == null) {
            return false;
        }
        long current = Calendar.getInstance().getTimeInMillis();
        long expired = 3600 * 4 * 1000;
        return (current - loadTime) < expired;
    }

    /**
     * Every error inside is swallowed so logging can't disrupt loading. A failedStatus of -1
     * matches no case, so non-failure events get no failed_status; error codes outside the four
     * listed get none either.
     */
    public final void logEvent(String status, int failedStatus) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            // Elapsed ms since the request; for example, a request at t and a callback at t+850
            // logs 850.
            if (!TextUtils.equals("start", status)) {
                params.putLong("time", Calendar.getInstance().getTimeInMillis() - requestTime);
            }
            params.putString("ad_type", "open");
            params.putString("placeId", "AD_OPEN");
            params.putString("id", "ca-app-pub-0000000000000000/0000000000");

            // Prefers the stored location's country code and falls back to the device locale's
            // country.
            LocationInfo info = SettingsStore.getLocationInfo();
            if (info != null && !TextUtils.isEmpty(info.getCountryCode())) {
                params.putString("region", info.getCountryCode());
            } else {
                params.putString("region", Locale.getDefault().getCountry());
            }

            // The IP is added only while connected and only when a current server exists.
            if (VpnManager.INSTANCE.isConnected()) {
                VpnServer server = ServerManager.INSTANCE.getCurrentServer();
                if (server != null) {
                    params.putString("ip", server.getIp());
                }
            }

            switch (failedStatus) {
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    params.putInt("failed_status", AdRequest.ERROR_CODE_NETWORK_ERROR);
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    params.putInt("failed_status", AdRequest.ERROR_CODE_INVALID_REQUEST);
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    params.putInt("failed_status", AdRequest.ERROR_CODE_NO_FILL);
                    break;
                case 0:
                    params.putInt("failed_status", 0);
                    break;
            }
            EventLoggerImpl.Holder.instance.logEvent("vpn_ad_load", params);
        } catch (Throwable ignore) {
        }
    }
}
