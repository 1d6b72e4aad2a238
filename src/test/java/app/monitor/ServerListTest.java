package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.AppTestBase;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.openvpn.core.profile.ProfileManager;
import app.preferences.MmkvPreferences;
import app.vpn.model.ServerConfig;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnHelper;
import app.vpn.model.VpnServer;
import backend.Backend;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/** The server list and certificates, the server choice, the location check, the report of a failed attempt. None opens a tunnel. */
public class ServerListTest extends AppTestBase {

    /** The process ends once its start's downloads are done: the next test's Application starts with nothing in memory. */
    @After
    public void endProcess() throws InterruptedException {
        waitFor(() -> !VpnManager.INSTANCE.serverListLoading && !VpnManager.INSTANCE.pending, 30000);
        MmkvPreferences.instances.clear();
        VpnHelper.profile = null;
        ProfileManager.getInstance(app()).profiles.clear();
        LocationTracker.InstanceHolder.INSTANCE.started = false;
    }

    @Test
    public void serverListAndCertificatesAreLoadedSavedAndReadBackAfterARestart() throws Exception {
        List<String> listed = Arrays.asList("127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5", "127.0.0.6", "127.0.0.8", "127.0.0.7");
        assertTrue(waitFor(() -> !VpnManager.INSTANCE.serverListLoading && ips(ServerManager.INSTANCE).equals(listed), 30000));
        // the list is replaced on a worker while a screen looks a server up
        ServerConfig config = ServerManager.INSTANCE.vpnConfig;
        int lastId = ServerManager.INSTANCE.getServersOfType(4).get(6).id;
        Thread worker = new Thread(() -> {
            for (int i = 0; i < 3000; i++) ServerManager.INSTANCE.updateServers(config);
        });
        worker.start();
        while (worker.isAlive()) {
            assertEquals("127.0.0.7", ServerManager.INSTANCE.findServerById(lastId).ip);
        }
        // no address answers with a list: the load ends with an error
        TestObserver<ServerConfig> failed = Observable.<ServerConfig>create(emitter -> VpnHelper.fetchFromUrls(
                new String[]{"https://serverlist.example/api/none"}, emitter)).test();
        assertTrue(failed.awaitTerminalEvent(10, TimeUnit.SECONDS));
        failed.assertErrorMessage("cannot pull data !!");
        // a restarted process reads the saved vpn_cfg before (and without) the back-end
        assertTrue(waitFor(() -> {
            ServerManager restarted = new ServerManager();
            restarted.initialize(app());
            return ips(restarted).equals(listed);
        }, 10000));

        // cert_ver 3 is new here: both profiles installed, the certificates kept as local_cert
        assertTrue(waitFor(() -> !VpnManager.INSTANCE.pending && VpnHelper.loadLocalConfig(app()) != null, 20000));
        assertEquals(3, VpnHelper.loadLocalConfig(app()).version);
        assertEquals(3, VpnHelper.profile.getVersion());
        assertEquals("anyvpn", VpnHelper.profile.getUsername());
        com.blinkt.openvpn.VpnProfile openVpn = ProfileManager.getInstance(app()).getProfiles().iterator().next();
        assertTrue(new File(app().getFilesDir(), openVpn.getUUID() + ".vp").exists());
    }

    @Test
    public void pickServerTakesOwnCountryThenProForProUsersThenFastestThenOsType() throws Exception {
        Map<String, VpnServer> s = loadedWithPings();
        ServerManager servers = ServerManager.INSTANCE;
        // fastest first; GB and DE are as fast, GB has the lower osType
        assertEquals("127.0.0.4", servers.selectByType(2).ip);
        // pro servers only for a pro user, or when asked to update
        assertEquals("127.0.0.3", servers.pickServer(list(s, "127.0.0.3", "127.0.0.7"), false).ip);
        assertEquals("127.0.0.7", servers.pickServer(list(s, "127.0.0.3", "127.0.0.7"), true).ip);
        SettingsStore.setInappPro(true);
        assertEquals("127.0.0.7", servers.pickServer(list(s, "127.0.0.3", "127.0.0.7"), false).ip);
        // own country first, even slower, and even before pro
        Prefs.put("vpn_server_region", "US");
        assertEquals("127.0.0.3", servers.pickServer(list(s, "127.0.0.3", "127.0.0.7"), false).ip);
        assertEquals("127.0.0.3", servers.selectByType(4).ip);
    }

    @Test
    public void currentServerFallsBackWhenTheUserMayNotUseIt() throws Exception {
        Map<String, VpnServer> s = loadedWithPings();
        ServerManager servers = ServerManager.INSTANCE;
        servers.saveSelection(s.get("127.0.0.7"));
        assertEquals("127.0.0.4", servers.getCurrentServer().ip);
        servers.saveSelection(s.get("127.0.0.8"));
        assertEquals("127.0.0.4", servers.getCurrentServer().ip);

        SettingsStore.setInappPro(true);
        Prefs.put(Prefs.context, "vip_cfg", "app.vip.cfg", "{\"status\":true}");
        assertEquals("127.0.0.8", servers.getCurrentServer().ip);
        servers.saveSelection(s.get("127.0.0.7"));
        assertEquals("127.0.0.7", servers.getCurrentServer().ip);
    }

    @Test
    public void aChinaLocationForbidsConnecting() throws Exception {
        LocationTracker tracker = LocationTracker.InstanceHolder.INSTANCE;
        // the start's own check: the stand-in places this machine in the US
        assertTrue(waitFor(() -> tracker.started, 20000));
        assertEquals("US", SettingsStore.getLocalCountry());
        assertTrue(VpnManager.INSTANCE.permitted);

        File china = File.createTempFile("ipranges", ".txt");
        Files.write(china.toPath(), "127.0.0.0/8|CN|China|Beijing|Beijing|39.9042|116.4074|100000|AS4808 Example\n"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("anyvpn.backend.ipdata", china.getPath());
        try {
            // the next start's check places it in China
            tracker.started = false;
            tracker.initialize();
            assertTrue(waitFor(() -> !VpnManager.INSTANCE.permitted, 20000));
            assertEquals("CN", SettingsStore.getLocalCountry());
        } finally {
            System.clearProperty("anyvpn.backend.ipdata");
            china.delete();
        }
    }

    @Test
    public void anAttemptThatNeverConnectsIsReportedWithStatus0AfterTwoMinutes() throws Exception {
        MainActivity main = mainScreen();
        assertTrue(waitFor(() -> !VpnManager.INSTANCE.pending && ProfileManager.isInstalled(app()), 30000));
        VpnServer server = ServerManager.INSTANCE.getCurrentServer();
        int reports = Backend.usageReports().size();
        // the VPN permission is asked for and never given
        main.findViewById(R.id.e5).performClick();
        idle(1000);
        assertEquals(reports, Backend.usageReports().size());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertTrue(waitFor(() -> Backend.usageReports().size() > reports, 10000));
        JSONObject report = new JSONObject(Backend.usageReports().get(reports)).getJSONObject("currentServer");
        assertEquals(0, report.getInt("status"));
        assertEquals(server.ip, report.getString("serverIp"));
    }

    private static List<String> ips(ServerManager manager) {
        List<String> ips = new ArrayList<>();
        for (VpnServer server : manager.getServersOfType(4)) {
            ips.add(server.ip);
        }
        return ips;
    }

    /** The list from the back-end, pinged; then pings set: US 40 and 30, GB 10 (osType 0), DE 10 (osType 1), JP 20, SG pro 5, NL vip 1. */
    private static Map<String, VpnServer> loadedWithPings() throws InterruptedException {
        assertTrue(waitFor(() -> !VpnManager.INSTANCE.serverListLoading && ServerManager.INSTANCE.servers.size() == 7, 30000));
        long[] pings = {40, 30, 10, 10, 20, 5, 1};
        Map<String, VpnServer> byIp = new HashMap<>();
        for (VpnServer server : ServerManager.INSTANCE.getServersOfType(4)) {
            server.pingTime = pings[server.ip.charAt(8) - '2'];
            byIp.put(server.ip, server);
        }
        return byIp;
    }

    private static List<VpnServer> list(Map<String, VpnServer> servers, String... ips) {
        List<VpnServer> list = new ArrayList<>();
        for (String ip : ips) {
            list.add(servers.get(ip));
        }
        return list;
    }
}
