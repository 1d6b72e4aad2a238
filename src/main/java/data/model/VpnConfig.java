/*
 * Holds credentials and settings for OpenVPN and IKEv2 connections; OpenVpnConfig turns its
 * certificate and key strings into a complete inline client profile.
 */
package data.model;

public class VpnConfig {

    public OpenVpnConfig openVpn = new OpenVpnConfig();
    public Ikev2Config ikve2 = new Ikev2Config();
    public String username;
    public String password;
    public int version;

    public static class OpenVpnConfig {
        public String cert;
        public String key;
        public String ca;
        /**
         * Placed inside the tls-auth block, which the profile pairs with key-direction 1.
         */
        public String static_key;

        /**
         * Builds the profile with two connection blocks to one remote, trying ports 443 then 102
         * over TCP with a 5 second timeout each. Fixed tunnel and TLS options follow, then the
         * inline ca, cert, key and tls-auth sections. Fields are concatenated as they are, so a
         * null field appears as the text "null" inside its block.
         */
        public String getProfile() {
            return "client\n" +
                            "<connection>\n" +
                            "remote 203.0.113.10  443 tcp\n" +
                            "connect-timeout  5\n" +
                            "connect-retry 0\n" +
                            "</connection>\n" +
                            "\n" +

                            "<connection>\n" +
                            "remote 203.0.113.10 102 tcp\n" +
                            "connect-timeout  5\n" +
                            "connect-retry 0\n" +
                            "</connection>\n" +
                            "\n" +

                            "connect-retry 1\n" +
                            "connect-retry-max 1\n" +
                            "resolv-retry 60\n" +
                            "\n" +
                            "dev tun\n" +
                            "nobind\n" +
                            "persist-tun\n" +
                            "remote-cert-tls server\n" +
                            "auth SHA256\n" +
                            "cipher AES-128-CBC\n" +
                            "tls-client\n" +
                            "tls-version-min 1.2\n" +
                            "tls-cipher TLS-DHE-RSA-WITH-AES-128-GCM-SHA256\n" +
                            "setenv opt block-outside-dns\n" +
                            "verb 4\n" +
                    "<ca>\n" + ca + "\n</ca>" + "\n" +
                    "<cert>\n" + cert + "\n</cert>" + "\n" +
                    "<key>\n" + key + "\n</key>" + "\n" +
                    "key-direction 1\n" +

                    "<tls-auth>" + "\n" +
                    "#\n" +
                            "# 2048 bit OpenVPN static key\n" +
                            "#\n" + static_key + "\n" + "</tls-auth>\n";
        }
    }

    public static class Ikev2Config {
        public String remote_id;
        public String ikev_key;
    }
}
