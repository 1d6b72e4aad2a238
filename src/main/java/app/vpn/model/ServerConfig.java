/*
 * Holds the server list configuration: three tiers of ServerEntry lists plus assorted settings.
 * Each ServerEntry turns its raw port strings into port lists as they are set, with setOports
 * filling the TCP and UDP lists and setTports filling the ikevPorts list. getPro_servers and
 * getVip_servers stamp every entry in their list with the matching tier flag on each call, and
 * VpnServer.parse copies those flags, so entries need to be read through these getters before
 * conversion to keep their tier.
 */
package app.vpn.model;

import android.text.TextUtils;

import com.dradatro.app.anyvpn.utils.proguard.IMembers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerConfig implements IMembers {
    public String cert_url;
    public String cert_ver;
    public List<String> countries;
    public int invite_ui;
    public int max_trials;
    public List<ServerEntry> pro_servers;
    /**
     * Unlike the pro and VIP lists, its getter sets no tier flag, so entries keep whatever isPro
     * and isVip they already hold.
     */
    public List<ServerEntry> servers;
    public List<Integer> tcp_port;
    public int tip_intervals;
    public List<ServerEntry> vip_servers;

    /**
     * One server as listed in the configuration; its port lists start empty and are rebuilt, not
     * appended to, by the port setters.
     */
    public static class ServerEntry implements IMembers {
        public static final String P110 = "110";
        public static final String P443 = "443";
        public String alisa_name;
        public String city;
        public String country;
        public String country_name;
        public String group_name;
        public String host;
        public String icon;
        public boolean isPro;
        public boolean isVip;
        public int load;
        public String oports;
        public int osType;
        public String password;
        public String tports;
        /**
         * Filled by setOports; tcpPorts and udpPorts each lead with their fixed default port once
         * a non-null oports has been set.
         */
        public ArrayList<String> tcpPorts = new ArrayList<>();
        public ArrayList<String> udpPorts = new ArrayList<>();
        /**
         * Filled by setTports with only the udp entries of tports.
         */
        public ArrayList<String> ikevPorts = new ArrayList<>();

        public String getAlisa_name() {
            return this.alisa_name;
        }

        public String getCity() {
            return this.city;
        }

        public String getCountry() {
            return this.country;
        }

        public String getCountry_name() {
            return this.country_name;
        }

        public String getGroup_name() {
            return this.group_name;
        }

        public String getHost() {
            return this.host;
        }

        public String getIcon() {
            return this.icon;
        }

        public ArrayList<String> getIkevPorts() {
            return this.ikevPorts;
        }

        public int getLoad() {
            return this.load;
        }

        public String getOports() {
            return this.oports;
        }

        public int getOsType() {
            return this.osType;
        }

        public String getPassword() {
            return this.password;
        }

        public ArrayList<String> getTcpPorts() {
            return this.tcpPorts;
        }

        public String getTports() {
            return this.tports;
        }

        public ArrayList<String> getUdpPorts() {
            return this.udpPorts;
        }

        public boolean isPro() {
            return this.isPro;
        }

        public boolean isVip() {
            return this.isVip;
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

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLoad(int load) {
            this.load = load;
        }

        // Parses "proto:port" pairs; 443 always leads the TCP ports and 110 the UDP ports.
        public void setOports(String oports) {
            this.oports = oports;
            // A null value is stored but leaves the previous port lists untouched.
            if (oports != null) {
                // Both lists are cleared first so a repeated call replaces rather than accumulates
                // ports.
                this.udpPorts.clear();
                this.tcpPorts.clear();
                try {
                    // Each match is a word, a colon and digits, with optional spaces and a comma
                    // after; e.g. "tcp:80, udp:53, tcp:443" yields tcp 80, 443 and udp 53. The
                    // protocol word is tested with contains, so any other word is skipped.
                    Matcher matcher = Pattern.compile("(\\w+)\\:(\\d+)\\s*,?\\s*").matcher(oports);
                    while (matcher.find()) {
                        if (matcher.group(1).contains("tcp")) {
                            this.tcpPorts.add(matcher.group(2).trim());
                        } else if (matcher.group(1).contains("udp")) {
                            this.udpPorts.add(matcher.group(2).trim());
                        }
                    }
                    // Moves 443 to the front: the example's tcp list 80, 443 becomes 443, 80, and
                    // a list without 443 still gains it. remove drops only the first copy, so a
                    // 443 listed twice keeps one later copy.
                    if (this.tcpPorts.contains("443")) {
                        this.tcpPorts.remove("443");
                    }
                    this.tcpPorts.add(0, "443");
                    // Same treatment for UDP: the example's udp 53 becomes 110, 53.
                    if (this.udpPorts.contains(P110)) {
                        this.udpPorts.remove(P110);
                    }
                    this.udpPorts.add(0, P110);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void setOsType(int osType) {
            this.osType = osType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPro(boolean isPro) {
            this.isPro = isPro;
        }

        /**
         * Null or empty input returns at once, keeping the previous tports and ikevPorts.
         */
        public void setTports(String tports) {
            if (TextUtils.isEmpty(tports)) {
                return;
            }
            this.tports = tports;
            this.ikevPorts.clear();
            try {
                // Uses the same pattern as setOports, but only udp entries are kept; "udp:500,
                // tcp:80" leaves ikevPorts holding just 500.
                Matcher matcher = Pattern.compile("(\\w+)\\:(\\d+)\\s*,?\\s*").matcher(tports);
                while (matcher.find()) {
                    if (matcher.group(1).contains("udp")) {
                        this.ikevPorts.add(matcher.group(2).trim());
                    }
                }
            } catch (Exception e) {
            }
        }

        public void setVip(boolean isVip) {
            this.isVip = isVip;
        }
    }

    public String getCert_url() {
        return this.cert_url;
    }

    public String getCert_ver() {
        return this.cert_ver;
    }

    public List<String> getCountries() {
        return this.countries;
    }

    public int getInvite_ui() {
        return this.invite_ui;
    }

    public int getMax_trials() {
        return this.max_trials;
    }

    /**
     * Sets isPro on every entry each time it is read, so entries from this list report isPro()
     * true afterwards; a null list is returned as null.
     */
    public List<ServerEntry> getPro_servers() {
        List<ServerEntry> list = this.pro_servers;
        if (list != null) {
            for (ServerEntry serverEntry : list) {
                serverEntry.isPro = true;
            }
        }
        return this.pro_servers;
    }

    public List<ServerEntry> getServers() {
        return this.servers;
    }

    public List<Integer> getTcp_port() {
        return this.tcp_port;
    }

    public int getTip_intervals() {
        return this.tip_intervals;
    }

    /**
     * Sets isVip on every entry of the list on each call, mirroring getPro_servers.
     */
    public List<ServerEntry> getVip_servers() {
        List<ServerEntry> list = this.vip_servers;
        if (list != null) {
            for (ServerEntry serverEntry : list) {
                serverEntry.isVip = true;
            }
        }
        return this.vip_servers;
    }

    public void setCert_url(String cert_url) {
        this.cert_url = cert_url;
    }

    public void setCert_ver(String cert_ver) {
        this.cert_ver = cert_ver;
    }

    public void setCountries(List<String> countries) {
        this.countries = countries;
    }

    public void setInvite_ui(int invite_ui) {
        this.invite_ui = invite_ui;
    }

    public void setMax_trials(int max_trials) {
        this.max_trials = max_trials;
    }

    public void setPro_servers(List<ServerEntry> pro_servers) {
        this.pro_servers = pro_servers;
    }

    public void setServers(List<ServerEntry> servers) {
        this.servers = servers;
    }

    public void setTcp_port(List<Integer> tcp_port) {
        this.tcp_port = tcp_port;
    }

    public void setTip_intervals(int tip_intervals) {
        this.tip_intervals = tip_intervals;
    }

    public void setVip_servers(List<ServerEntry> vip_servers) {
        this.vip_servers = vip_servers;
    }
}
