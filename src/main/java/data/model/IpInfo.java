/*
 * Location details reported for one IP address.
 */
package data.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

public class IpInfo implements IMembers {

    public String country;
    public String region;
    public String city;
    public String org;
    public String ip;
    public String postal;
    public String loc;

    /**
     * Builds a flag image address by inserting country into a fixed template; a null country
     * becomes "null".
     */
    @Deprecated
    public String getCountryFlag() {
        return String.format("https://assets.example/flags/%s.png", country);
    }
}
