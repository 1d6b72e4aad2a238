// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ConfigParser (repackaged as com.blinkt.openvpn): reads an .ovpn text
// (directives, <connection> blocks with remote host port proto, inline <ca> <cert> <key> <tls-auth>) into a VpnProfile.
package com.blinkt.openvpn.core;

import com.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns .ovpn text into a VpnProfile in two calls: parseConfig collects each directive line,
 * inline block and <connection> block, then convertProfile builds the connections and certificate
 * fields from the last occurrence of each directive.
 */
public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String reason) {
            super(reason);
        }
    }

    // directive name -> its arguments (args[0] is the name); inline blocks give {tag, "[[INLINE]]" + content}
    private final Map<String, List<String[]>> options = new HashMap<>();
    private final List<Map<String, List<String[]>>> connectionBlocks = new ArrayList<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        parse(br, options, null);
    }

    private void parse(BufferedReader br, Map<String, List<String[]>> into, String endTag) throws IOException, ConfigParseError {
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (endTag != null && line.equals("</" + endTag + ">")) {
                return;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                if (tag.equals("connection")) {
                    Map<String, List<String[]>> block = new HashMap<>();
                    parse(br, block, tag);
                    connectionBlocks.add(block);
                } else {
                    add(into, new String[]{tag, VpnProfile.INLINE_TAG + readInline(br, tag)});
                }
                continue;
            }
            // Splits on whitespace only, so a quoted argument with spaces becomes several
            // arguments, unlike ics-openvpn's parser, which honours quotes and backslash escapes.
            add(into, line.split("\\s+"));
        }
        if (endTag != null) {
            throw new ConfigParseError("No endtag </" + endTag + "> for starttag <" + endTag + "> found");
        }
    }

    private static String readInline(BufferedReader br, String tag) throws IOException, ConfigParseError {
        StringBuilder content = new StringBuilder();
        String line;
        while ((line = br.readLine()) != null) {
            if (line.trim().equals("</" + tag + ">")) {
                return content.toString();
            }
            content.append(line).append('\n');
        }
        throw new ConfigParseError("No endtag </" + tag + "> for starttag <" + tag + "> found");
    }

    private static void add(Map<String, List<String[]>> into, String[] args) {
        List<String[]> list = into.get(args[0]);
        if (list == null) {
            list = new ArrayList<>();
            into.put(args[0], list);
        }
        list.add(args);
    }

    private static String[] last(Map<String, List<String[]>> from, String name) {
        List<String[]> list = from.get(name);
        return list == null ? null : list.get(list.size() - 1);
    }

    private static String arg(Map<String, List<String[]>> from, String name) {
        String[] args = last(from, name);
        return args == null || args.length < 2 ? null : args[1];
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile np = new VpnProfile("converted Profile");
        List<Connection> connections = new ArrayList<>();
        if (connectionBlocks.isEmpty()) {
            addRemotes(options, connections);
        } else {
            for (Map<String, List<String[]>> block : connectionBlocks) {
                if (!addRemotes(block, connections)) {
                    throw new ConfigParseError("A <connection> block without remote");
                }
            }
        }
        np.mConnections = connections.toArray(new Connection[0]);

        // Only remotes, port, proto, connect-timeout, ca, cert, key, tls-auth and key-direction
        // reach the profile here; ics-openvpn's convertProfile maps many more directives.
        np.mCaFilename = arg(options, "ca");
        np.mClientCertFilename = arg(options, "cert");
        np.mClientKeyFilename = arg(options, "key");
        String[] tlsAuth = last(options, "tls-auth");
        if (tlsAuth != null && tlsAuth.length > 1) {
            np.mUseTLSAuth = true;
            np.mTLSAuthFilename = tlsAuth[1];
            np.mTLSAuthDirection = tlsAuth.length > 2 ? tlsAuth[2] : arg(options, "key-direction");
        }
        return np;
    }

    // remote host [port [proto]]; port, proto and connect-timeout default to the block's, then the file's directives.
    private boolean addRemotes(Map<String, List<String[]>> from, List<Connection> into) throws ConfigParseError {
        List<String[]> remotes = from.get("remote");
        if (remotes == null) {
            return false;
        }
        String port = arg(from, "port") != null ? arg(from, "port") : arg(options, "port");
        String proto = arg(from, "proto") != null ? arg(from, "proto") : arg(options, "proto");
        String timeout = arg(from, "connect-timeout") != null ? arg(from, "connect-timeout") : arg(options, "connect-timeout");
        for (String[] remote : remotes) {
            if (remote.length < 2) {
                throw new ConfigParseError("remote without a host");
            }
            Connection c = new Connection();
            c.mServerName = remote[1];
            if (remote.length > 2) {
                c.mServerPort = remote[2];
            } else if (port != null) {
                c.mServerPort = port;
            }
            String p = remote.length > 3 ? remote[3] : proto;
            if (p != null) {
                c.mUseUdp = p.startsWith("udp");
            }
            try {
                Integer.parseInt(c.mServerPort);
                if (timeout != null) {
                    c.mConnectTimeout = Integer.parseInt(timeout);
                }
            } catch (NumberFormatException e) {
                throw new ConfigParseError("Not a number: " + e.getMessage());
            }
            into.add(c);
        }
        return true;
    }
}
