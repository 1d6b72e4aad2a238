// Stands in for the app's back-end services (server list, certificates, accounts, feedback,
// usage reports, IP lookups) on this machine: one HTTP server on 127.0.0.1 plus the VPN ports
// of the listed servers (see VpnPorts). Data files: stubs/backend/data (property "anyvpn.backend.data").
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    static final String[] LISTS = {"servers", "pro_servers", "vip_servers"};

    final String dataDir = System.getProperty("anyvpn.backend.data", "stubs/backend/data");
    final JSONObject serverData;
    final Map<String, Account> accounts = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    long nextUid = 100001;

    static class Account {
        long uid;
        String email;
        String passwd;
        String token;
        long time;
    }

    Backend() throws Exception {
        serverData = new JSONObject(read("servers.json"));
    }

    // Starts the services once per JVM (the property also guards other class loaders) and returns their base URL.
    public static synchronized String start() {
        String url = System.getProperty("anyvpn.backend");
        if (url != null) {
            return url;
        }
        try {
            Backend backend = new Backend();
            VpnPorts.listen(backend.serverData);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                    Integer.getInteger("anyvpn.backend.port", 0)), 50);
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so its dispatcher thread is a daemon too and never keeps a test JVM alive
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("anyvpn.backend", url);
            return url;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("back-end stand-in at " + start());
        Thread.currentThread().join();
    }

    // Usage reports (ClientInfo2 JSON) received so far, oldest first; kept in a system property so that
    // every class loader (Robolectric sandboxes) sees the same ones.
    public static List<String> usageReports() {
        return kept("anyvpn.backend.usage");
    }

    // Feedback requests (FeedbackRequest JSON) received so far, oldest first.
    public static List<String> feedbacks() {
        return kept("anyvpn.backend.feedback");
    }

    static List<String> kept(String key) {
        String all = System.getProperty(key, "");
        return all.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(all.split("\n")));
    }

    static synchronized void keep(String key, JSONObject json) {
        Properties p = System.getProperties();
        p.setProperty(key, p.getProperty(key, "") + json + "\n");
    }

    String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(dataDir, file)), StandardCharsets.UTF_8);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String caller = ex.getRemoteAddress().getAddress().getHostAddress();
        int code = 200;
        String type = "application/json; charset=utf-8";
        String out;
        try {
            if (path.equals("/api/serverlist")) {
                new JSONObject(body); // ClientBasicInfo
                out = serverList().toString();
            } else if (path.equals("/cache/serverlist.js")) {
                new JSONObject(decrypt(query(ex, "data"))); // ClientBasicInfo, Blowfish-encrypted
                out = serverList().toString();
            } else if (path.startsWith("/cert/")) {
                out = certificates();
                type = "text/plain; charset=utf-8";
            } else if (path.equals("/api/signin")) {
                out = signIn(new JSONObject(body)).toString();
            } else if (path.equals("/api/signup")) {
                out = signUp(new JSONObject(body)).toString();
            } else if (path.equals("/api/feedbackvpn")) {
                JSONObject req = new JSONObject(body);
                keep("anyvpn.backend.feedback", req);
                out = new JSONObject().put("status", req.optString("message").trim().isEmpty() ? 0 : 1).toString();
            } else if (path.equals("/api/s/useserver")) {
                keep("anyvpn.backend.usage", new JSONObject(body));
                out = new JSONObject().put("status", 1).toString();
            } else if (path.equals("/util/ipJson")) {
                out = ipInfo(caller).toString();
            } else if (path.equals("/json")) {
                out = ipApi(caller).toString();
            } else {
                code = 404;
                out = "{\"status\":0,\"message\":\"not found\"}";
            }
        } catch (Exception e) {
            code = 400;
            out = "{\"status\":0,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // The raw query value: '+' stays '+' (it is Base64 here), only %XX escapes are undone.
    static String query(HttpExchange ex, String name) throws Exception {
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1).replace("+", "%2B"), "UTF-8");
            }
        }
        throw new IllegalArgumentException("no " + name);
    }

    // Undoes VpnHelper.blowfishEncrypt("BLOWFISH_KEY", request).
    static String decrypt(String data) throws Exception {
        byte[] src = Base64.getMimeDecoder().decode(data.replace('-', '+').replace('_', '/'));
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("BLOWFISH_KEY".getBytes(), "Blowfish"));
        return new String(cipher.doFinal(src), StandardCharsets.UTF_8);
    }

    // ServerConfig JSON: the listed servers (without the stand-in's "answers"), the countries
    // they are in, and where to get the certificates.
    JSONObject serverList() throws Exception {
        JSONObject config = new JSONObject();
        config.put("cert_url", serverData.getString("cert_url"));
        config.put("cert_ver", serverData.getString("cert_ver"));
        JSONArray countries = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (String list : LISTS) {
            JSONArray in = serverData.getJSONArray(list);
            JSONArray servers = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                JSONObject server = new JSONObject(in.getJSONObject(i).toString());
                server.remove("answers");
                servers.put(server);
                if (!seen.contains(server.getString("country"))) {
                    seen.add(server.getString("country"));
                    countries.put(server.getString("country"));
                }
            }
            config.put(list, servers);
        }
        config.put("countries", countries);
        return config;
    }

    // What OpenVpnConfigFetcher reads: <tag>\nvalue\n</tag> blocks.
    String certificates() throws Exception {
        Properties account = new Properties();
        account.load(new java.io.StringReader(read("cert/account.properties")));
        String[][] files = {{"ca", "cert/ca.crt"}, {"cert", "cert/client.crt"}, {"key", "cert/client.key"},
                {"static_key", "cert/ta.key"}, {"ikev_key", "cert/ca.crt"}};
        StringBuilder sb = new StringBuilder();
        for (String[] f : files) {
            sb.append(tag(f[0], read(f[1]).trim()));
        }
        for (String name : new String[]{"remote_id", "username", "password"}) {
            sb.append(tag(name, account.getProperty(name)));
        }
        return sb.toString();
    }

    static String tag(String name, String value) {
        return "<" + name + ">\n" + value + "\n</" + name + ">\n";
    }

    String newToken() {
        return new BigInteger(130, random).toString(32);
    }

    synchronized Account create(String email, String passwd) {
        Account a = new Account();
        a.uid = nextUid++;
        a.email = email;
        a.passwd = passwd;
        a.token = newToken();
        a.time = System.currentTimeMillis();
        accounts.put(email.toLowerCase(), a);
        return a;
    }

    // LoginCredentials -> EmailSession; 1021 when the e-mail already has an account.
    synchronized JSONObject signUp(JSONObject req) throws Exception {
        String email = req.getString("email").trim();
        JSONObject session = new JSONObject().put("email", email);
        if (!email.contains("@") || req.optString("passwd").isEmpty()) {
            return session.put("status", 0);
        }
        if (accounts.containsKey(email.toLowerCase())) {
            return session.put("status", 1021);
        }
        Account a = create(email, req.getString("passwd"));
        return session.put("status", 1).put("uid", a.uid).put("token", a.token).put("time", a.time);
    }

    // AccountCredentials -> Session. Type 1: account = e-mail, passwd = password.
    // Type 2 (Google): account = ID token, passwd = e-mail; the first Google sign-in creates the account.
    synchronized JSONObject signIn(JSONObject req) throws Exception {
        int type = req.getInt("type");
        String email = (type == 2 ? req.optString("passwd") : req.optString("account")).trim();
        JSONObject session = new JSONObject().put("account", email);
        Account a = accounts.get(email.toLowerCase());
        if (type == 1) {
            if (a == null || a.passwd == null || !a.passwd.equals(req.optString("passwd"))) {
                return session.put("status", 0);
            }
        } else if (type == 2) {
            if (req.optString("account").isEmpty() || !email.contains("@")) {
                return session.put("status", 0);
            }
            if (a == null) {
                a = create(email, null);
            }
        } else {
            return session.put("status", 0);
        }
        return session.put("status", 1).put("account", a.email).put("uid", a.uid).put("token", a.token).put("time", a.time);
    }

    // The data/ipranges.txt line (property "anyvpn.backend.ipdata" swaps the file) with the longest
    // prefix holding the address: cidr|countryCode|country|region|city|lat|lon|postal|org.
    String[] place(String ip) throws Exception {
        String file = System.getProperty("anyvpn.backend.ipdata", dataDir + "/ipranges.txt");
        long addr = ipv4(ip);
        String[] best = null;
        int bestBits = -1;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            String[] cidr = f[0].trim().split("/");
            int bits = Integer.parseInt(cidr[1]);
            long mask = bits == 0 ? 0 : (0xffffffffL << (32 - bits)) & 0xffffffffL;
            if (addr >= 0 && (addr & mask) == (ipv4(cidr[0]) & mask) && bits > bestBits) {
                best = f;
                bestBits = bits;
            }
        }
        return best;
    }

    static long ipv4(String ip) throws Exception {
        byte[] b = InetAddress.getByName(ip).getAddress();
        if (b.length != 4) {
            return -1;
        }
        return ((b[0] & 0xffL) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    // IpInfo: ip, country (code), region, city, loc "lat,lng", postal, org.
    JSONObject ipInfo(String ip) throws Exception {
        JSONObject json = new JSONObject().put("ip", ip);
        String[] p = place(ip);
        if (p != null) {
            json.put("country", p[1]).put("region", p[3]).put("city", p[4]).put("loc", p[5] + "," + p[6])
                    .put("postal", p[7]).put("org", p[8]);
        }
        return json;
    }

    // ip-api.com/json style.
    JSONObject ipApi(String ip) throws Exception {
        // ip-api.com also answers a public address with region, timezone, isp and as fields. This
        // stub returns only the fields below, and it reports any address missing from the ranges
        // file, IPv6 callers included, as a failed "reserved range" lookup.
        JSONObject json = new JSONObject().put("query", ip);
        String[] p = place(ip);
        if (p == null) {
            return json.put("status", "fail").put("message", "reserved range");
        }
        return json.put("status", "success").put("country", p[2]).put("countryCode", p[1]).put("regionName", p[3])
                .put("city", p[4]).put("lat", Double.parseDouble(p[5])).put("lon", Double.parseDouble(p[6]))
                .put("zip", p[7]).put("org", p[8]);
    }
}
