/*
 * Represents one connectable server, built from a ServerConfig.ServerEntry by parse and compared
 * by IP alone. Ports are kept per transport in arrays selected by the T_TCP, T_UDP and T_IKE
 * codes. getUnusedPort walks those arrays in order and rewrites a port it is told is in use
 * through StringUtil.appendSuffix with "_invalid", in place, so later calls skip it and
 * getAllInvalidPorts can list it back. That state lives in this object's arrays, so every holder
 * of the same VpnServer or array sees the marks.
 */
package app.vpn.model;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class VpnServer implements IMembers {
    /**
     * Transport codes accepted by getPorts and getUnusedPort; getUnusedTcpPort and
     * getUnusedUdpPort pass 0 and 1.
     */
    public static final int T_IKE = 2;
    public static final int T_TCP = 0;
    public static final int T_UDP = 1;
    public String alisa_name;
    public boolean bUdp;
    public boolean bVip;
    public String city;
    public String country;
    public String countryName;
    public String group_name;
    public String icon;
    public int id;
    public String[] ikevPorts;
    public String ip;
    public boolean isPro;
    public boolean isUserSelect;
    public int load;
    public String name;
    public String node;
    public int osType;
    public String port;
    public String[] tcpPorts;
    public String[] udpPorts;
    /**
     * Starts at -1 until setPingTime stores a measured value.
     */
    public long pingTime = -1;

    /**
     * Upper-cases the code to form the flag asset file name, e.g. "us" becomes "US.webp" in the
     * flags folder; a null country throws. Locale.ENGLISH keeps the casing stable under other
     * default locales.
     */
    public static String getCountryFlagAssetsPath(String country) {
        return String.format(Locale.ENGLISH, "file:///android_asset/flags/%s.webp", country.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Maps 0, 1 and 2 to the TCP, UDP and ikev arrays; any other type gives null.
     */
    private String[] getPorts(int type) {
        if (type == 0) {
            return this.tcpPorts;
        }
        if (type != 1) {
            if (type != 2) {
                return null;
            }
            return this.ikevPorts;
        }
        return this.udpPorts;
    }

    /**
     * Copies fields from a config entry. The display name joins country name and alias, e.g.
     * "Spain" and "Node-3" give "Spain Node-3". Port lists are copied into new arrays, so invalid
     * marks do not reach the entry, and an empty list leaves the array null. The id is the host's
     * hashCode, so the host must be non-null; port, bUdp and isUserSelect keep their defaults.
     */
    public static VpnServer parse(ServerConfig.ServerEntry serverEntry) {
        VpnServer vpnServer = new VpnServer();
        vpnServer.setCountry(serverEntry.getCountry());
        vpnServer.setNode(serverEntry.getAlisa_name());
        vpnServer.setName(serverEntry.getCountry_name() + " " + vpnServer.getNode());
        vpnServer.setIp(serverEntry.getHost());
        ArrayList<String> tcpPorts = serverEntry.getTcpPorts();
        if (tcpPorts != null && tcpPorts.size() > 0) {
            vpnServer.tcpPorts = tcpPorts.toArray(new String[tcpPorts.size()]);
        }
        ArrayList<String> udpPorts = serverEntry.getUdpPorts();
        if (udpPorts != null && udpPorts.size() > 0) {
            vpnServer.udpPorts = udpPorts.toArray(new String[udpPorts.size()]);
        }
        ArrayList<String> ikevPorts = serverEntry.getIkevPorts();
        if (ikevPorts != null && ikevPorts.size() > 0) {
            vpnServer.ikevPorts = ikevPorts.toArray(new String[ikevPorts.size()]);
        }
        vpnServer.setId(vpnServer.getIp().hashCode());
        vpnServer.setIcon(serverEntry.getIcon());
        vpnServer.setLoad(serverEntry.getLoad());
        vpnServer.setCity(serverEntry.getCity());
        vpnServer.setCountryName(serverEntry.getCountry_name());
        vpnServer.setbVip(serverEntry.isVip());
        vpnServer.setPro(serverEntry.isPro());
        vpnServer.setOsType(serverEntry.getOsType());
        vpnServer.setAlisa_name(serverEntry.getAlisa_name());
        vpnServer.setGroup_name(serverEntry.getGroup_name());
        return vpnServer;
    }

    /**
     * Equality uses only ip, so two servers with the same host but different ports or names are
     * equal; the exact class check rejects subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || VpnServer.class != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.ip, ((VpnServer) obj).ip);
    }

    public String getAlisa_name() {
        return this.alisa_name;
    }

    /**
     * Collects marked ports from all three arrays with the suffix removed, in TCP, UDP, ikev
     * order; e.g. tcp {"443_invalid","80"} and udp {"110_invalid"} give 443 and 110. Null arrays
     * are skipped.
     */
    public ArrayList<String> getAllInvalidPorts() {
        ArrayList<String> arrayList = new ArrayList<>();
        String[][] portGroups = {this.tcpPorts, this.udpPorts, this.ikevPorts};
        for (int group = 0; group < 3; group++) {
            String[] ports = portGroups[group];
            if (ports == null) {
                continue;
            }
            for (int i = 0; i < ports.length; i++) {
                String port = ports[i];
                if (port.endsWith("_invalid")) {
                    arrayList.add(port.replace("_invalid", ""));
                }
            }
        }
        return arrayList;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryFlagAssetsPath() {
        return getCountryFlagAssetsPath(this.country);
    }

    public String getCountryName() {
        return this.countryName;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public String getIcon() {
        return this.icon;
    }

    @Deprecated
    public String getIconUrl() {
        return String.format("https://assets.example/vpn_res/master/icons/icon-%s.png", this.icon);
    }

    public int getId() {
        return this.id;
    }

    public String getIp() {
        return this.ip;
    }

    public int getLoad() {
        return this.load;
    }

    public String getName() {
        return this.name;
    }

    public String getNode() {
        return this.node;
    }

    public int getOsType() {
        return this.osType;
    }

    public long getPingTime() {
        return this.pingTime;
    }

    public String getPort() {
        return this.port;
    }

    public String[] getTcpPorts() {
        return this.tcpPorts;
    }

    // Returns the first port of the given type that is not marked invalid and differs from usedPort;
    // usedPort is marked invalid when it is met on the way.
    public String getUnusedPort(String usedPort, int type) {
        String[] ports = getPorts(type);
        // A missing array, or one whose entries are all used or marked, yields the empty string.
        if (ports == null) {
            return "";
        }
        // Stops at the first free port, so entries after it are not examined; with {"443","80"}
        // and usedPort "443", the first entry is rewritten and "80" is returned. Marks are written
        // into the live array.
        for (int i = 0; i < ports.length; i++) {
            String port = ports[i];
            if (!port.endsWith("_invalid")) {
                if (!port.equals(usedPort)) {
                    return port;
                }
                ports[i] = StringUtil.appendSuffix(port, "_invalid");
            }
        }
        return "";
    }

    public String getUnusedTcpPort(String usedPort) {
        return getUnusedPort(usedPort, 0);
    }

    public String getUnusedUdpPort(String usedPort) {
        return getUnusedPort(usedPort, 1);
    }

    public String[] getUdpPorts() {
        return this.udpPorts;
    }

    /**
     * Hashes ip alone to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.ip);
    }

    public boolean isPro() {
        return this.isPro;
    }

    public boolean isUserSelect() {
        return this.isUserSelect;
    }

    public boolean isbUdp() {
        return this.bUdp;
    }

    public boolean isbVip() {
        return this.bVip;
    }

    public void setAlisa_name(String alisa_name) {
        this.alisa_name = alisa_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLoad(int load) {
        this.load = load;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setPingTime(long pingTime) {
        this.pingTime = pingTime;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPro(boolean isPro) {
        this.isPro = isPro;
    }

    public void setTcpPorts(String[] tcpPorts) {
        this.tcpPorts = tcpPorts;
    }

    public void setUdpPorts(String[] udpPorts) {
        this.udpPorts = udpPorts;
    }

    public void setUserSelect(boolean isUserSelect) {
        this.isUserSelect = isUserSelect;
    }

    public void setbUdp(boolean bUdp) {
        this.bUdp = bUdp;
    }

    public void setbVip(boolean bVip) {
        this.bVip = bVip;
    }
}
