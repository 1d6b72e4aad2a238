/*
 * Fronts two VPN connectors, one for OpenVPN and one for IKEv2, behind a singleton that the rest
 * of the app calls. The saved VPN mode picks which connector is current, and connect, stop, state
 * queries and permission results all go to that one. State changes are posted on RxBus as
 * "vpn_state": 2 from connect, 3 from stopConnection, 1 from startTrafficTimer and 0 from
 * reportTraffic. Loading the server list fetches the config on the io scheduler, may start a
 * certificate download, then pings the servers; refresh clears the loading flag.
 */
package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ikev2.Ikev2Connector;
import app.ui.home.ConnectPresenterBase;
import app.vpn.connect.VpnConnector;
import app.vpn.model.OpenVpnConfigFetcher;
import app.vpn.model.ServerConfig;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnHelper;
import app.vpn.model.VpnServer;

import data.model.VpnConfig;

import event.bus.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import org.ikev2.android.logic.VpnStateService;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The app-wide VPN facade: it owns the connector of the chosen mode, the server list and the connect state.
public class VpnManager implements VpnConnector.Listener {
    /**
     * Null until init runs; callers outside this class reach the manager through it.
     */
    public static VpnManager INSTANCE;

    /**
     * Handed as one array to VpnHelper.fetchFromUrls, which feeds the emitter created in
     * setListener.
     */
    private static final String[] SERVER_LIST_URLS = {
            "https://serverlist.example/api/serverlist",
            "https://serverlist2.example/api/serverlist",
            "https://serverlist3.example/api/serverlist",
            "https://serverlist.example/cache/serverlist.js"};

    private final Context context;
    private final app.vpnclient.main.core.vpn.VpnManager openVpnConnector;
    private final Ikev2Connector ikev2Connector;
    /**
     * Replaced on each connect() from the saved mode, so a mode change takes effect on the next
     * connect rather than mid-session.
     */
    private VpnConnector connector;
    /**
     * Kept so connect() can pass the same presenter to whichever connector it switches to.
     */
    private ConnectPresenterBase eventSink;
    /**
     * Cleared by connect(), set by stopConnection(false); stopConnection(true) leaves it false.
     */
    public boolean manualStop;
    public boolean permitted;
    /**
     * While true, setListener starts no certificate download even if the list announces a new cert
     * version.
     */
    public boolean pending;
    /**
     * True from the start of setListener until refresh runs.
     */
    public boolean serverListLoading;
    /**
     * Running maxima of the traffic figures, reset to 0 in startTrafficTimer.
     */
    private long peakIn;
    private long peakOut;

    private VpnManager(Context context) {
        this.context = context;
        this.permitted = true;
        // Both connectors are built and get this manager as listener up front, so switching modes
        // later needs no further setup.
        openVpnConnector = new app.vpnclient.main.core.vpn.VpnManager();
        openVpnConnector.attach(context);
        openVpnConnector.setListener(this);
        ikev2Connector = new Ikev2Connector(context);
        ikev2Connector.attach(context);
        ikev2Connector.setListener(this);
        // the IKEv2 profile lives in memory only: install it again from the saved certificates
        VpnConfig localCert = VpnHelper.loadLocalConfig(context);
        if (localCert != null) {
            VpnHelper.installIkev2Profile(localCert, localCert.version);
        }
        // Mode 0 is the default when nothing is saved, which selects the OpenVPN connector.
        connector = SettingsStore.getVpnMode(0) == 3 ? ikev2Connector : openVpnConnector;
    }

    // Called by the Application at start.
    public static void init(Context context) {
        // Built on the application context, so the singleton does not hold on to an Activity.
        INSTANCE = new VpnManager(context.getApplicationContext());
        ServerManager.INSTANCE.initialize(context);
        LocationTracker.InstanceHolder.INSTANCE.initialize();
        // Starts the first server-list load as part of start-up.
        INSTANCE.setListener(null);
    }

    public static Context getContext(VpnManager manager) {
        return manager.context;
    }

    public void setEventSink(ConnectPresenterBase presenter) {
        this.eventSink = presenter;
        // Only the current connector gets the presenter here; connect() passes it on if the mode
        // has changed since.
        connector.setEventSink(presenter);
    }

    // 0 auto, 1 UDP, 2 TCP: the OpenVPN connector; 3 IKEv2: the IKEv2 connector.
    public void connect() {
        manualStop = false;
        int mode = SettingsStore.getVpnMode(0);
        if (mode == 3) {
            connector = ikev2Connector;
        } else {
            // Mode 1 sets useUdp true and mode 2 false; mode 0 leaves useUdp as the last explicit
            // mode set it.
            if (mode != 0) {
                openVpnConnector.useUdp = mode == 1;
            }
            connector = openVpnConnector;
        }
        connector.setEventSink(eventSink);
        // The 2 is posted before connector.connect(), so listeners see it ahead of anything the
        // connector reports.
        RxBus.INSTANCE.post("vpn_state", 2);
        connector.connect();
    }

    public void stopConnection(boolean auto) {
        manualStop = !auto;
        // 3 is posted before disconnect() so it precedes whatever the connector reports next.
        RxBus.INSTANCE.post("vpn_state", 3);
        connector.disconnect();
    }

    public boolean isConnected() {
        // Answers describe the connector chosen at the last connect(), or at construction if none
        // has happened.
        return connector.isConnected();
    }

    public int getState() {
        return connector.getState();
    }

    public void initialize() {
        connector.initialize();
    }

    // The VPN permission result.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes to the connector selected at the last connect().
        connector.onActivityResult(requestCode, resultCode, data);
    }

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    // Loads the server list from the server-list service.
    public void setListener(StateListener listener) {
        // The flag is raised and -1 posted on "server_refresh" before the fetch starts.
        serverListLoading = true;
        RxBus.INSTANCE.post("server_refresh", -1);
        Observable.<ServerConfig>create(emitter -> VpnHelper.fetchFromUrls(SERVER_LIST_URLS, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(config -> {
                    ServerManager.INSTANCE.updateServers(config);
                    VpnConfig localCert = VpnHelper.loadLocalConfig(context);
                    String installedVersion = localCert != null ? String.valueOf(localCert.version) : "";
                    // The installed version is compared as text: a saved config of version 5 gives
                    // "5", so cert_ver "6" starts a download and "5" does not; with no saved
                    // config every non-empty cert_ver differs. A null cert_ver or a raised pending
                    // flag skips the download.
                    if (config.cert_ver != null && !config.cert_ver.equals(installedVersion) && !pending) {
                        Observable.fromCallable(new OpenVpnConfigFetcher(config.cert_url))
                                .subscribeOn(Schedulers.io())
                                .subscribe(new CertDownloadObserver(this, config.cert_ver));
                    }
                    // Pinging runs after a loaded list and after a failed fetch alike, so a
                    // failure still pings the servers ServerManager holds.
                    pingServers();
                }, error -> pingServers());
    }

    private void pingServers() {
        // Four threads run the pings; the pool goes to ResultSubscriber together with the merged
        // results.
        ExecutorService executor = Executors.newFixedThreadPool(4);
        List<ObservableSource<VpnServer>> pings = new ArrayList<>();
        try {
            for (VpnServer server : ServerManager.INSTANCE.getServersOfType(4)) {
                pings.add(ServerManager.pingAsync(executor, server));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Observable.merge(pings).subscribe(new ResultSubscriber(ServerManager.INSTANCE, executor, new ManagerListener(this)));
    }

    // The pings are done: the server screens show the list and the selection.
    public static void refresh(VpnManager manager) {
        // Clears the flag raised in setListener, then posts update_server only when a current
        // server exists.
        manager.serverListLoading = false;
        VpnServer server = ServerManager.INSTANCE.getCurrentServer();
        if (server != null) {
            RxBus.INSTANCE.post("update_server", server);
        }
    }

    // Saves the loaded list as vpn_cfg; ServerManager.initialize reads it back.
    public void uploadServerList() throws FileNotFoundException {
        // Private mode replaces any earlier vpn_cfg; a FileNotFoundException from openFileOutput
        // reaches the caller.
        VpnHelper.writeSerialized(context.openFileOutput("vpn_cfg", Context.MODE_PRIVATE), ServerManager.INSTANCE.vpnConfig, true);
    }

    // Connected.
    public void startTrafficTimer(boolean vip) {
        // Peaks start from 0 at each connection, so updateTrafficPeaks measures one session at a
        // time.
        peakIn = 0;
        peakOut = 0;
        RxBus.INSTANCE.post("vpn_state", 1);
    }

    // Disconnected, unless the connector is trying the next port.
    public void reportTraffic(boolean vip) {
        // While tryingNextPort() holds no 0 is posted, so a failed port followed by a retry shows
        // no disconnect on vpn_state.
        if (!tryingNextPort()) {
            RxBus.INSTANCE.post("vpn_state", 0);
        }
    }

    public void updateTrafficPeaks(long in, long out) {
        // Keeps the largest figure seen: in values 10, 40, 25 leave peakIn at 40.
        peakIn = Math.max(peakIn, in);
        peakOut = Math.max(peakOut, out);
    }

    // The connectors' own port rotation: the same conditions under which they reconnect on the next port.
    private boolean tryingNextPort() {
        // Which check applies depends on the current connector; anything other than the OpenVPN
        // connector is checked as IKEv2.
        if (connector == openVpnConnector) {
            return !openVpnConnector.connected && !TextUtils.isEmpty(openVpnConnector.port) && openVpnConnector.vpnService != null;
        }
        return ikev2Connector.service != null && ikev2Connector.service.getErrorState() != VpnStateService.ErrorState.NO_ERROR
                && !TextUtils.isEmpty(ikev2Connector.port);
    }

    public interface StateListener {
    }
}
