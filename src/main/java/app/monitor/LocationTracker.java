/*
 * Resolves the device's country and records it. refreshLocation picks a lookup path by whether
 * VpnManager reports a connection. On success it saves the country under "app.local.country"
 * unless Prefs.isBvpn(), turns off VpnManager permission for China-like codes, and writes a
 * LocationInfo to a private file. The started flag makes later calls return early, while a failed
 * lookup can be retried. initialize builds an English country-name map on a separate thread and
 * starts the first lookup; the shared instance lives in InstanceHolder.
 */
package app.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dradatro.app.anyvpn.prefs.Prefs;
import app.vpn.model.VpnHelper;

import com.dradatro.app.anyvpn.data.LocationInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class LocationTracker {

	private LocationTracker() {
	}

	/**
	 * Filled asynchronously by initialize, so it can be null or partly built if read right after
	 * that call returns.
	 */
	public HashMap<String, String> countryNames;
	public boolean started;


	public void refreshLocation() {
		if (started) {
			// location already resolved
			return;
		}
		// app not connected vpn
		if (!VpnManager.INSTANCE.isConnected()) {
			// Disconnected path: the blocking fetch runs on the io scheduler, and the result is
			// handled there too, with no hop to the main thread.
			Observable.fromCallable((Callable<LocationInfo>) VpnHelper::fetchLocation)
					.subscribeOn(Schedulers.io())
					.subscribe(locationInfo -> {
						try {
							String validCountry = locationInfo.getCountryCode();

							if (!Prefs.isBvpn()) {
								Prefs.put("app.local.country", validCountry);
							}

							// Matching is substring-based: "CN" lowercases to "cn" and matches,
							// while "china" needs the explicit equality because it does not
							// contain "cn".
							String lowerCode = validCountry.toLowerCase();
							if (lowerCode.contains("cn") || lowerCode.equals("china")) {
								VpnManager.INSTANCE.setPermitted(false);
							}
							try {
								VpnHelper.writeSerialized(Prefs.context.openFileOutput("location_ifno", Context.MODE_PRIVATE), locationInfo, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Set last, so a failure above it, other than the separately caught
							// file write, leaves started false and lets the next call try again.
							started = true;
						} catch (Throwable ignore) {
						}
					}, IgnoreErrorConsumer.INSTANCE);
		} else {
			// Connected path: the lookup runs on the computation scheduler, and the result is
			// handled on the main thread.
			VpnHelper.fetchIpInfo()
					.subscribeOn(Schedulers.computation())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(ipInfo -> {
						try {
							String lowerCode = ipInfo.country.toLowerCase();
							if (!Prefs.isBvpn()) {
								// Unlike the disconnected path, the value stored here is already
								// lowercased.
								Prefs.put("app.local.country", lowerCode);
							}
							if (lowerCode.contains("cn")) {
								VpnManager.INSTANCE.setPermitted(false);
							}
							// Set before the file write, so a failed write does not cause another
							// lookup.
							started = true;

							LocationInfo info = LocationInfo.transform(ipInfo);
							try {
								VpnHelper.writeSerialized(Prefs.context.openFileOutput("location_ifno", Context.MODE_PRIVATE), info, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception ignore) {
						}
					}, SilentErrorHandler.instance);
		}
	}

	public LocationTracker initialize() {
		try {
			// Walking every available locale runs off the calling thread; refreshLocation starts
			// without waiting for the map.
			new Thread(() -> {
				try {
					Locale locale = Locale.ENGLISH;
					Locale[] locales = Locale.getAvailableLocales();
					countryNames = new HashMap<>();
					for (Locale loc : locales) {
						String country = loc.getCountry();
						String countryName = loc.getDisplayCountry(locale); //Here ensure all countryName be same language.
						if (!TextUtils.isEmpty(country)) {
							countryNames.put(country, countryName);
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}).start();

			refreshLocation();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return this;
	}


	public static final class InstanceHolder {
		@SuppressLint("StaticFieldLeak") public static final LocationTracker INSTANCE = new LocationTracker();
	}
}
