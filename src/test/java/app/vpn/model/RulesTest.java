/*
 * Checks the model-level rules the app depends on. JSON mapping through VpnHelper for the server
 * list, the certificate and the ad places is checked on both the parsed object and the object
 * parsed again from its own output, so a field lost in either direction fails. Prefs values are
 * read back after the cached MMKV stores are dropped. RxBus delivery is checked per key and on the
 * main looper, and VpnServer's port order and used-port tracking are checked too. Prefs stores and
 * RxBus are process-wide, so each test uses its own "rules." keys and unsubscribes what it
 * subscribed.
 */
package app.vpn.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dradatro.app.anyvpn.AppTestBase;
import com.dradatro.app.anyvpn.prefs.Prefs;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.preferences.MmkvPreferences;
import data.model.AdConfig;
import data.model.AdSource;
import data.model.VpnConfig;
import event.bus.RxBus;
import io.reactivex.disposables.Disposable;

/** The rules the app's own classes rest on: JSON mapping, settings, the event bus and port handling. */
public class RulesTest extends AppTestBase {

    /**
     * The server list carries port strings of the form "protocol:port". The entry's setters split
     * these into per-protocol lists with the prefix removed.
     */
    @Test
    public void serverListAndCertificateMapFromJsonAndBack() {
        // The second server has no isPro key and the first has no vip key, so those flags must
        // come out false rather than fail the parse.
        String json = "{\"cert_ver\":\"3\",\"countries\":[\"US\",\"GB\"],\"tcp_port\":[443,80],\"max_trials\":5,"
                + "\"servers\":[{\"host\":\"10.1.1.1\",\"load\":35,\"isPro\":true,\"oports\":\"tcp:443,tcp:1194,udp:110\","
                + "\"tports\":\"udp:500,udp:4500\"},{\"host\":\"10.1.1.2\",\"vip\":true}]}";
        ServerConfig config = VpnHelper.fromJson(json, ServerConfig.class);
        // Runs the same checks on the direct parse and on a toJsonString/fromJson round trip,
        // which proves that the setters run on reading and the derived lists survive writing.
        for (ServerConfig cfg : Arrays.asList(config, VpnHelper.fromJson(VpnHelper.toJsonString(config), ServerConfig.class))) {
            assertEquals("3", cfg.cert_ver);
            assertEquals(5, cfg.max_trials);
            assertEquals(Arrays.asList("US", "GB"), cfg.countries);
            assertEquals(Arrays.asList(443, 80), cfg.tcp_port);
            ServerConfig.ServerEntry first = cfg.servers.get(0);
            ServerConfig.ServerEntry second = cfg.servers.get(1);
            assertEquals("10.1.1.1", first.host);
            assertEquals(35, first.load);
            assertTrue(first.isPro && !first.isVip);
            // The JSON key "vip" lands in isVip, so the key and field names differ.
            assertTrue(second.isVip && !second.isPro);
            // oports "tcp:443,tcp:1194,udp:110" is routed by prefix: the tcp entries give ["443",
            // "1194"] and udp:110 goes to the UDP list.
            assertEquals(Arrays.asList("443", "1194"), first.tcpPorts);
            assertEquals(Collections.singletonList("110"), first.udpPorts);
            // tports "udp:500,udp:4500" fills ikevPorts, not udpPorts, with the prefix stripped.
            assertEquals(Arrays.asList("500", "4500"), first.ikevPorts);
        }

        // the downloaded certificate, kept as JSON between starts: nested objects
        String cert = "{\"username\":\"u1\",\"password\":\"p1\",\"version\":2,"
                + "\"openVpn\":{\"ca\":\"CA\",\"cert\":\"CERT\",\"key\":\"KEY\",\"static_key\":\"TA\"},"
                + "\"ikve2\":{\"remote_id\":\"vpn.example\",\"ikev_key\":\"IKE\"}}";
        // The certificate maps nested objects (openVpn, ikve2) with snake_case fields such as
        // static_key and remote_id kept as they are.
        VpnConfig vpn = VpnHelper.fromJson(cert, VpnConfig.class);
        for (VpnConfig c : Arrays.asList(vpn, VpnHelper.fromJson(VpnHelper.toJsonString(vpn), VpnConfig.class))) {
            assertEquals("u1", c.username);
            assertEquals(2, c.version);
            assertEquals("CA", c.openVpn.ca);
            assertEquals("TA", c.openVpn.static_key);
            assertEquals("vpn.example", c.ikve2.remote_id);
        }
    }

    /**
     * Covers a list of objects that each hold a list, and a VpnServer whose ports are String
     * arrays rather than lists.
     */
    @Test
    public void listsOfNestedObjectsAndArraysMapFromJsonAndBack() throws Exception {
        // the ad configurations, parsed as AdConfigManager does: a list of objects holding a list of objects
        String json = "[{\"adPlaceID\":\"AD_HOME\",\"adStatus\":true,\"isBack\":true,\"showTime\":5,"
                + "\"adSources\":[{\"adSourceName\":\"admob\",\"adWeight\":3,\"back\":true},{\"adSourceName\":\"fb\"}]},"
                + "{\"adPlaceID\":\"AD_START\"}]";
        // Because of generic erasure, the element type is passed by class name next to the raw
        // List class.
        List<AdConfig> cfgs = VpnHelper.jsonToList(List.class, AdConfig.class.getName(), new JSONArray(json), null);
        // Re-reads the list from its own JSON, which makes the loop below a round-trip check as
        // well.
        List<AdConfig> again = VpnHelper.jsonToList(List.class, AdConfig.class.getName(),
                new JSONArray(VpnHelper.toJsonString(cfgs)), null);
        for (List<AdConfig> list : Arrays.asList(cfgs, again)) {
            assertEquals(2, list.size());
            AdConfig home = list.get(0);
            assertEquals("AD_HOME", home.adPlaceID);
            assertTrue(home.adStatus && home.isBack);
            assertEquals(5, home.showTime);
            assertEquals(2, home.adSources.size());
            AdSource admob = home.adSources.get(0);
            assertEquals("admob", admob.adSourceName);
            assertEquals(3, admob.adWeight);
            // The JSON key "back" maps to the field isBack.
            assertTrue(admob.isBack);
            // A source without "back" defaults to false.
            assertFalse(home.adSources.get(1).isBack);
            // A place holding only its adPlaceID must still parse and keep its position in the
            // list.
            assertEquals("AD_START", list.get(1).adPlaceID);
        }

        // a server with port arrays and isX flags
        ServerConfig.ServerEntry entry = new ServerConfig.ServerEntry();
        entry.host = "10.1.1.3";
        // The UDP input names 110 and 1194, and the resulting array is asserted as ["110",
        // "1194"].
        entry.setOports("tcp:443,tcp:1194,udp:110,udp:1194");
        entry.setVip(true);
        // VpnServer.parse turns the entry into the model used for connecting. Host becomes ip,
        // lists become arrays and the vip flag becomes bVip.
        VpnServer server = VpnServer.parse(entry);
        server.setUserSelect(true);
        server.setPingTime(120L);
        // Values set after parse (user selection, ping time) must survive serialisation too.
        VpnServer back = VpnHelper.fromJson(VpnHelper.toJsonString(server), VpnServer.class);
        assertEquals("10.1.1.3", back.ip);
        assertArrayEquals(new String[]{"443", "1194"}, back.tcpPorts);
        assertArrayEquals(new String[]{"110", "1194"}, back.udpPorts);
        assertTrue(back.bVip && back.isUserSelect && !back.isPro);
        assertEquals(120L, back.pingTime);
    }

    /**
     * Values must come back from storage, not from an object still in memory.
     */
    @Test
    public void settingsAreKeptAcrossARestartOfTheStore() {
        // the stores cached by an earlier test of this class sit on that test's app: open them on this one
        MmkvPreferences.instances.clear();
        Set<String> pkgs = new HashSet<>(Arrays.asList("com.a", "com.b"));
        Prefs.put("rules.int", 7);
        Prefs.put("rules.long", 1234567890123L);
        Prefs.put("rules.bool", true);
        Prefs.put("rules.str", "hello");
        // "rules_store" is a named store apart from the default one that the two-argument calls
        // use.
        Prefs.put(Prefs.context, "rules_store", "rules.set", pkgs);
        // The same key holds 9 in the named store while the default store keeps 7. The two reads
        // below show that the stores do not share keys.
        Prefs.put(Prefs.context, "rules_store", "rules.int", 9);

        // Dropping the cached instances makes every later Prefs call open its store again, so the
        // reads below come from persisted data.
        MmkvPreferences.instances.clear();

        // The cast unboxes Prefs.get's generic result, which takes its type from the default
        // value.
        assertEquals(7, (int) Prefs.get("rules.int", 0));
        assertEquals(1234567890123L, (long) Prefs.get("rules.long", 0L));
        assertTrue(Prefs.get("rules.bool", false));
        assertEquals("hello", Prefs.get("rules.str", ""));
        assertEquals(pkgs, Prefs.get(Prefs.context, "rules_store", "rules.set", new HashSet<String>()));
        assertEquals(9, (int) Prefs.get(Prefs.context, "rules_store", "rules.int", 0));
        // each store keeps its own keys; an unknown key gives the default
        assertEquals(new HashSet<String>(), Prefs.get("rules.set", new HashSet<String>()));
        assertEquals("", Prefs.get(Prefs.context, "rules_store", "rules.str", ""));
    }

    /**
     * Subscribers are keyed by string. A post reaches only its key's callbacks, and the callbacks
     * run on the main looper whatever thread posted.
     */
    @Test
    public void busDeliversToTheSubscribersOfTheKeyOnlyOnTheMainThread() throws Exception {
        // Callbacks append from the bus's delivery thread while the test thread reads, so
        // copy-on-write lists are used.
        List<Object> a = new CopyOnWriteArrayList<>();
        List<Object> b = new CopyOnWriteArrayList<>();
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        Disposable subA = RxBus.INSTANCE.subscribe("rules.a", callback(a, onMain));
        Disposable subB = RxBus.INSTANCE.subscribe("rules.b", callback(b, onMain));

        // Posting from a new thread tests the switch to the main looper. The join ensures the post
        // happened before waiting.
        Thread poster = new Thread(() -> RxBus.INSTANCE.post("rules.a", 1));
        poster.start();
        poster.join();
        // Delivery is queued on the main looper, and waitFor idles that looper while it polls.
        assertTrue(waitFor(() -> a.size() == 1, 5000));
        // The extra idle gives a duplicate or stray delivery time to show up before the
        // exact-content asserts.
        idle(200);
        assertEquals(Collections.singletonList(1), a);
        assertTrue(b.isEmpty());
        // A single true means exactly one callback ran, and it ran on the main looper.
        assertEquals(Collections.singletonList(true), onMain);

        RxBus.INSTANCE.unsubscribe(subA);
        // Goes to no subscriber now that subA is disposed. Posted before "rules.b", it has had its
        // chance to arrive once b has its event.
        RxBus.INSTANCE.post("rules.a", 2);
        RxBus.INSTANCE.post("rules.b", 3);
        assertTrue(waitFor(() -> b.size() == 1, 5000));
        idle(200);
        assertEquals(Collections.singletonList(1), a);
        // RxBus.INSTANCE outlives the test, so the remaining subscription is released.
        RxBus.INSTANCE.unsubscribe(subB);
    }

    @Test
    public void usedPortsAreMarkedInvalidAnd443And110GoFirst() {
        ServerConfig.ServerEntry entry = new ServerConfig.ServerEntry();
        entry.host = "10.1.1.4";
        // 443 is moved to the front of the TCP ports, giving ["443", "1194", "80"]; the others
        // keep their order and the spaces after the commas are dropped. 110 heads the UDP list
        // even though the string never names it.
        entry.setOports("tcp:1194, tcp:80, tcp:443, udp:1194");
        assertEquals(Arrays.asList("443", "1194", "80"), entry.tcpPorts);
        assertEquals(Arrays.asList("110", "1194"), entry.udpPorts);

        VpnServer server = VpnServer.parse(entry);
        // An empty last port marks nothing and yields the first port.
        assertEquals("443", server.getUnusedTcpPort(""));
        // Passing the port just tried marks it invalid and returns the next unmarked one in list
        // order.
        assertEquals("1194", server.getUnusedTcpPort("443"));
        assertEquals("80", server.getUnusedTcpPort("1194"));
        // The marked ports are kept in the order they were passed; the empty string was not
        // recorded.
        assertEquals(new ArrayList<>(Arrays.asList("443", "1194")), server.getAllInvalidPorts());
        // Once all three TCP ports are marked, the result is an empty string.
        assertEquals("", server.getUnusedTcpPort("80"));
        // the other protocol's ports are untouched
        assertEquals("110", server.getUnusedUdpPort(""));
    }

    /**
     * Records each event, and whether it arrived on the main looper, into the given lists. onError
     * rethrows as an AssertionError so that a bus error fails the test.
     */
    private static RxBus.Callback callback(List<Object> into, List<Boolean> onMain) {
        return new RxBus.Callback() {
            @Override
            public void accept(Object event) {
                // Looper.myLooper() is null on a thread without a looper, so any off-main delivery
                // records false.
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
                into.add(event);
            }

            @Override
            public void onError(Throwable t) {
                throw new AssertionError(t);
            }
        };
    }
}
