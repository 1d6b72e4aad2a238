package app.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.common.Prefs;
import app.vpn.model.VpnHelper;

import com.dradatro.app.anyvpn.data.LocationInfo;

import f.b.m.a.a_2;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class LocationTracker {

	private LocationTracker() {
	}

	public HashMap<String, String> countryNames;
	public boolean started;


	public void refreshLocation() {
		if (started) {
			// location already resolved
			return;
		}
		// app not connected vpn
		if (!VpnManager.INSTANCE.isConnected()) {
			f.b.f_2.a((Callable<LocationInfo>) VpnHelper::fetchLocation)
					.b(f.b.s.b_2.b())
					.a(locationInfo -> {
						try {
							String validCountry = locationInfo.getCountryCode();

							if (!Prefs.isEnabled()) {
								Prefs.put("app.local.country", validCountry);
							}

							String lowerCode = validCountry.toLowerCase();
							if (lowerCode.contains("cn") || lowerCode.equals("china")) {
								VpnManager.INSTANCE.setPermitted(false);
							}
							try {
								VpnHelper.writeSerialized(Prefs.context.openFileOutput("location_ifno", Context.MODE_PRIVATE), locationInfo, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
							started = true;
						} catch (Throwable ignore) {
						}
					}, IgnoreErrorConsumer.INSTANCE);
		} else {
			VpnHelper.fetchIpInfo()
					.b(f.b.s.b_2.a())
					.a(a_2.a())
					.a(ipInfo -> {
						try {
							String lowerCode = ipInfo.country.toLowerCase();
							if (!Prefs.isEnabled()) {
								Prefs.put("app.local.country", lowerCode);
							}
							if (lowerCode.contains("cn")) {
								VpnManager.INSTANCE.setPermitted(false);
							}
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
