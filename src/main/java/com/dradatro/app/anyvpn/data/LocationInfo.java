/*
 * Holds country and coordinates as strings, filled by transform from an IpInfo and turned into an
 * Android Location on demand.
 */
package com.dradatro.app.anyvpn.data;

import android.location.Location;
import android.text.TextUtils;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import data.model.IpInfo;

import java.io.Serializable;
import java.util.Locale;

// Where the device is, as the IP look-up services tell it; kept in the file "location_ifno".
public class LocationInfo implements Serializable, IMembers {
    /**
     * Fixed so a stored copy keeps deserializing while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String country;
    private String countryCode;
    private String latitude;
    private String longitude;

    public LocationInfo() {
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Location getLocation() {
        // Either coordinate missing gives null rather than a Location at 0,0; a non-numeric
        // coordinate makes parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        Location location = new Location("ip");
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        return location;
    }

    // IpInfo gives the country as its ISO code and the position as loc = "lat,lng"
    public static LocationInfo transform(IpInfo ipInfo) {
        LocationInfo info = new LocationInfo();
        info.setCountryCode(ipInfo.country);
        if (!TextUtils.isEmpty(ipInfo.country)) {
            // The code becomes an English name, for example "DE" gives "Germany"; the code itself
            // is stored unchanged.
            info.setCountry(new Locale("", ipInfo.country).getDisplayCountry(Locale.ENGLISH));
        }
        if (!TextUtils.isEmpty(ipInfo.loc)) {
            String[] parts = ipInfo.loc.split(",");
            // loc "48.85, 2.35" gives latitude "48.85" and longitude "2.35"; any other number of
            // parts leaves both unset, so getLocation returns null.
            if (parts.length == 2) {
                info.setLatitude(parts[0].trim());
                info.setLongitude(parts[1].trim());
            }
        }
        return info;
    }
}
