/*
 * Drives the OpenVPN client for the connect screen and feeds its state back to the presenter and a
 * traffic listener. connect and setEventSink pick the current server and port. applyProfile writes
 * them into the first stored profile and asks for VPN permission, and onActivityResult finishes
 * the start. VpnStatus callbacks then arrive in updateState and updateByteCount. These track a 0/1
 * connection level, retry other ports after a failed attempt, close the ServerLogTimer report and
 * post UI updates to the main thread.
 */
package app.vpnclient.main.core.vpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.app.any.vpn.R;
import com.blinkt.openvpn.VpnProfile;
import com.blinkt.openvpn.core.Connection;
import com.blinkt.openvpn.core.ConnectionStatus;
import com.blinkt.openvpn.core.IOpenVPNServiceInternal;
import com.blinkt.openvpn.core.LogItem;
import com.blinkt.openvpn.core.OpenVPNService;
import com.blinkt.openvpn.core.VPNLaunchHelper;
import com.blinkt.openvpn.core.VpnStatus;

import app.openvpn.core.profile.ProfileManager;

import app.monitor.ServerManager;
import app.serverlog.ServerLogTimer;
import app.vpn.connect.VpnConnector;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnServer;
import app.ui.home.ConnectPresenter;
import app.ui.home.ConnectPresenterBase;
import app.ui.home.ViewContract;
import app.mvp.BaseView;

import app.preferences.MmkvPreferences;
import com.dradatro.app.anyvpn.prefs.Prefs;

import java.io.IOException;
import java.util.Collection;

public class VpnManager implements VpnConnector, VpnStatus.StateListener, VpnStatus.ByteCountListener, VpnStatus.LogListener {
    public Context context;
    public Handler mainHandler;
    /**
     * Level after the latest change: 0 not connected, 1 connected. lastLevel holds the level
     * before it.
     */
    public int currentLevel;
    public VpnConnector.Listener statusListener;
    public long lastUpdate;
    public int lastLevel;
    public VpnProfile profile;
    public IOpenVPNServiceInternal vpnService;
    public ConnectPresenterBase callback;
    public boolean rootGranted;
    /**
     * Port for the next attempt, kept as a string; setEventSink chooses it and updateState
     * advances it after a failure.
     */
    public String port;
    public VpnServer server;
    public boolean useUdp;
    /**
     * True once the server has replied or the connection is up. A disconnect while this is still
     * false counts as a failed attempt and triggers a port retry.
     */
    public boolean connected;
    public ServiceConnection serviceConnection;

    public VpnManager() {
        this.rootGranted = false;
        this.lastLevel = 0;
        this.currentLevel = 0;
        // The bound service interface is held only while bound; disconnect and the port retry skip
        // their service work when it is null.
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName comp) {
                vpnService = null;
            }
        };
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The state and log listeners stay registered for the object's lifetime, while attach and
        // connect re-add the byte-count listener.
        VpnStatus.addStateListener(this);
        VpnStatus.addLogListener(this);
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        VpnStatus.removeByteCountListener(this);
        VpnStatus.addByteCountListener(this);
        this.profileStore();
        this.loadProfile();
    }

    @Override
    public int getState() {
        // Returns the previous level, not the current one.
        return this.lastLevel;
    }

    public final void refreshStatusListener() {
        VpnStatus.removeByteCountListener(this);
        VpnStatus.addByteCountListener(this);
    }

    @Override
    public void connect() {
        // Without a stored profile the attempt ends at once as not connected, and no timer report
        // is scheduled.
        VpnProfile vpnProfile = this.loadProfile();
        if(vpnProfile == null) {
            this.server = null;
            this.updateState("VPN Profile is Not Exist!", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        } else {
            this.refreshStatusListener();
            this.server = ServerManager.INSTANCE.getCurrentServer();
            this.applyProfile(vpnProfile);
            // getState gives lastLevel, so a usage report is timed only when the previous or the
            // current level is 0; a connect issued while already connected starts no new report.
            if(this.getState() == 0 || this.currentLevel == 0) {
                ServerLogTimer.Holder.INSTANCE.scheduleReport();
            }

            // Binding (flag 1 is Context.BIND_AUTO_CREATE) fills vpnService through
            // serviceConnection, and happens only while vpnService is null.
            if(this.vpnService == null) {
                Intent intent = new Intent(this.context, OpenVPNService.class);
                intent.setAction("com.blinkt.openvpn.START_SERVICE");
                ServiceConnection connection = this.serviceConnection;
                this.context.bindService(intent, connection, 1);
            }
        }

    }

    /**
     * Needs context to have been set by attach or setEventSink first.
     */
    public final ProfileManager profileStore() {
        Context appContext = this.context;
        return ProfileManager.getInstance(appContext);
    }

    @Override
    public void disconnect() {
        if(VpnStatus.isVPNActive()) {
            // Only the profile this manager loaded is stopped, and only when VpnStatus recorded it
            // as the last connected one.
            if(this.profile != null && this.profile.getUUIDString().equals(VpnStatus.mLastConnectedVPNUUID)) {
                SharedPreferences.Editor edit;
                try {
                    // The byte-count listener is dropped before stopping, so no traffic updates
                    // follow the disconnect; connect re-adds it.
                    VpnStatus.removeByteCountListener(this);
                    String message = "open vpn disconnected!";
                    String state = "DISCONNECTED";
                    VpnStatus.updateStateString(state, message);
                    SharedPreferences preferences = MmkvPreferences.getDefaultInstance(this.context, false);
                    edit = preferences.edit();
                    edit.putString("lastConnectedProfile", null);
                    edit.apply();
                    if (this.vpnService != null) {
                        this.vpnService.stopVPN(false);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the first profile in the store's iteration order and caches it in profile. On an
     * empty store it returns null and leaves profile unchanged.
     */
    public final VpnProfile loadProfile() {
        Collection<VpnProfile> vpnProfiles = this.profileStore().getProfiles();
        if (vpnProfiles.isEmpty()) {
            return null;
        } else {
            this.profile = vpnProfiles.toArray(new VpnProfile[0])[0];
            return this.profile;
        }
    }

    @Override
    public boolean isConnected() {
        return VpnStatus.isVPNActive();
    }

    /**
     * Runs the command through su and blocks until it exits. Only exit code 0 sets rootGranted,
     * and start or wait failures are logged, not thrown.
     */
    public final void runSuCommand(String cmd) {
        try {
            Process process = (new ProcessBuilder(new String[]{"su", "-c", cmd})).start();
            if(process.waitFor() == 0) {
                this.rootGranted = true;
            }
        } catch (InterruptedException | IOException e) {
            VpnStatus.logException("SU command", e);
        }

    }

    // Request code 70 is the VPN permission dialog started in applyProfile.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 70) {
            if (resultCode == Activity.RESULT_OK) {
                Context context = this.context;
                VpnProfile vpnProfile = this.profile;
                // Reached both from the system dialog and directly from applyProfile when no
                // permission dialog is needed.
                vpnProfile.mLastUsed = System.currentTimeMillis();
                if (vpnProfile != ProfileManager.tmpprofile) {
                    ProfileManager.saveProfile(context, vpnProfile, false, false);
                }
                VPNLaunchHelper.startOpenVpn(this.profile, this.context);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A refused permission is reported as not connected, which updateState handles
                // like any other disconnect.
                String message = "";
                VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", message, R.string.n5, ConnectionStatus.LEVEL_NOTCONNECTED);
            }
        }

    }

    @Override
    public void newLog(LogItem logMessage) {
        logMessage.getString(null);
    }

    @Override
    public void updateState(final String state, String logmessage, int localizedId, ConnectionStatus level) {
        // Tells the closing post whether the presenter should hear about this state.
        boolean sendTrafficPeaks = false;
        if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
            // Example: going from connected to not connected sets lastLevel 1 and currentLevel 0,
            // so the presenter is told. A repeated not-connected event leaves both at 0 and is
            // reported only when a port retry runs out.
            this.lastLevel = this.currentLevel;
            this.currentLevel = 0;
            // Zeroing startTime and removing the queued task cancels the pending usage report, so
            // reportUsage does nothing until the next scheduleReport.
            ServerLogTimer.Holder.INSTANCE.startTime = 0;
            ServerLogTimer.Holder.INSTANCE.handler.removeMessages(ServerLogTimer.Holder.INSTANCE.sendTask.hashCode());
            // The server never replied, so the next unused port for the current protocol is tried
            // by re-applying the profile. An empty result ends the retries, and the failure goes
            // to the presenter.
            if (!this.connected && this.server != null) {
                String result;
                if (this.useUdp) {
                    result = this.server.getUnusedUdpPort(this.port);
                } else {
                    result = this.server.getUnusedTcpPort(this.port);
                }
                this.port = result;

                if (!TextUtils.isEmpty(this.port)) {
                    // Without a bound service, the new port is only stored for the next connect.
                    if (vpnService != null) {
                        this.applyProfile(this.profile);
                    }
                } else {
                    sendTrafficPeaks = true;
                }
            } else {
                sendTrafficPeaks = this.currentLevel != this.lastLevel;
            }

            // The traffic listener is told only when a current server exists, and that server's
            // VIP flag is passed along.
            if (statusListener != null) {
                VpnServer vpnServer = ServerManager.INSTANCE.getCurrentServer();
                if (vpnServer != null) {
                    VpnConnector.Listener listener = this.statusListener;
                    boolean vip = vpnServer.isbVip();
                    ((app.monitor.VpnManager) listener).reportTraffic(vip);
                }
            }
        } else if (level == ConnectionStatus.LEVEL_CONNECTED) {
            SettingsStore.recordVpnStartTime();
            this.lastLevel = this.currentLevel;
            this.currentLevel = 1;
            this.connected = true;
            if (server != null) {
                Prefs.put("server_id", server.getId());
            }
            // Saved as protocol flag and port, for example "true_443". setEventSink parses this to
            // reuse the port for the same server and protocol.
            Prefs.put("port", useUdp + "_" + port);
            // The protocol flag is refreshed from the profile's first connection, so loadProfile
            // must return a profile with at least one connection here.
            Connection connection = loadProfile().mConnections[0];
            this.useUdp = connection.mUseUdp;
            // Closes the timed usage report with status 1 and the elapsed connect time.
            ServerLogTimer.Holder.INSTANCE.reportUsage(1);
            sendTrafficPeaks = true;
            if (statusListener != null) {
                VpnServer vpnServer = ServerManager.INSTANCE.getCurrentServer();
                if (vpnServer != null) {
                    VpnConnector.Listener listener = statusListener;
                    boolean vip = vpnServer.isbVip();
                    ((app.monitor.VpnManager) listener).startTrafficTimer(vip);
                }
            }
        } else if (level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET) {
            // Still waiting for a reply, so a disconnect now counts as a failed attempt.
            this.connected = false;
        } else if (level == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED) {
            this.connected = true;
        }
        final boolean finalSendTrafficPeaks = sendTrafficPeaks;
        // The level is copied now because later callbacks may change currentLevel before the
        // posted task runs on the main thread.
        final int level1 = currentLevel;
        mainHandler.post(() -> {
            if (finalSendTrafficPeaks) {
                ConnectPresenterBase callback = this.callback;
                if (callback != null) {
                    callback.onStateChanged(level1);
                }
            }
        });
    }

    public final void applyProfile(VpnProfile profile) {
        try {
            // With a known server, the profile is cut to its first connection, and that connection
            // gets the server IP, the chosen port and the protocol.
            if(server != null) {
                int length = profile.mConnections.length;
                Connection connection = profile.mConnections[0];
                if (length > 1) {
                    profile.mConnections = new Connection[]{connection};
                }

                String ip = server.getIp();
                connection.mServerName = ip;
                connection.mServerPort = this.port;
                connection.mUseUdp = useUdp;
            }

            ProfileManager store = profileStore();
            store.saveProfile(this.context, profile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The permission and launch steps run only when the cached profile's checkProfile returns
        // R.string.i6.
        if(this.profile.checkProfile(this.context) == R.string.i6) {
            try {
                // VpnService.prepare returns null when the app already holds VPN permission; the
                // launch then goes straight through onActivityResult.
                Intent intent = VpnService.prepare(this.context);
                SharedPreferences preferences = MmkvPreferences.getDefaultInstance(this.context, false);
                boolean useCM9Fix = preferences.getBoolean("useCM9Fix", false);
                boolean loadTunModule = preferences.getBoolean("loadTunModule", false);
                // Optional root steps come from stored settings. The chown runs only while
                // rootGranted is false, that is, until some su command has exited with 0.
                if(loadTunModule) {
                    this.runSuCommand("insmod /system/lib/modules/tun.ko");
                }

                if(useCM9Fix && !this.rootGranted) {
                    this.runSuCommand("chown system /dev/tun");
                }

                if(intent != null) {
                    VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.n4, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);

                    try {
                        // context must be an Activity here, which setEventSink provides by taking
                        // the presenter's activity.
                        Activity activity = (Activity)this.context;
                        activity.startActivityForResult(intent, 70);
                    } catch (ActivityNotFoundException e) {
                        VpnStatus.logError(R.string.i9);
                    }
                } else {
                    this.onActivityResult(70, Activity.RESULT_OK, null);
                }
            } catch (Throwable ignored) {
            }
        }

    }

    @Override
    public void setEventSink(ConnectPresenterBase presenter) {
        this.callback = presenter;
        context = ((ConnectPresenter) this.callback).activity;
        // If a VPN is already running, the presenter is told at once that the level is 1, and
        // traffic updates resume.
        if(VpnStatus.isVPNActive()) {
            this.lastLevel = 1;
            this.currentLevel = 1;
            this.callback.onStateChanged(this.currentLevel);
            VpnStatus.removeByteCountListener(this);
            VpnStatus.addByteCountListener(this);
        }

        this.server = ServerManager.INSTANCE.getCurrentServer();
        if(this.server != null) {
            int udpFlag = this.useUdp?1:0;
            // unusedPort is the fallback whenever the saved port cannot be reused.
            String unusedPort = this.server.getUnusedPort("", udpFlag);
            int server_id = Prefs.get("server_id", 0);
            // A saved port is reused only for the same server id and the same protocol. Example: a
            // saved "false_443" with useUdp false gives port "443". useUdp true, a different
            // server, a value without "_" or no saved value all give unusedPort.
            if (server_id != this.server.getId()) {
                this.port = unusedPort;
            } else {
                String port = Prefs.get("port", unusedPort);
                if (port.equals(unusedPort)) {
                    this.port = unusedPort;
                } else {
                    String [] split = port.split("_");
                    if (split.length == 1) {
                        this.port = unusedPort;
                    } else if (split[0].equals("true")) {
                        if (useUdp) {
                            this.port = split[1];
                        } else {
                            this.port = unusedPort;
                        }
                    } else {
                        if (!this.useUdp) {
                            this.port = split[1];
                        } else {
                            this.port = unusedPort;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void initialize() {
        // Dropping the presenter stops state posts and traffic text until setEventSink sets a new
        // one.
        this.callback = null;
    }

    @Override
    public void updateByteCount(long bytesIn, long bytesOut, final long diffIn, final long diffOut) {
        if (callback != null) {
            if (lastUpdate == 0) {
                lastUpdate = System.currentTimeMillis() / 100L;
            }
            ConnectPresenter presenter = (ConnectPresenter)callback;
            Resources resources = presenter.activity.getResources();
            String format = this.context.getString(R.string.mg);
            // The per-update differences are halved before they are formatted with R.string.mg;
            // for example, diffIn 2048 is shown as the readable form of 1024 bytes.
            final String inText = String.format(format, OpenVPNService.humanReadableByteCount(diffIn / 2, true, resources));
            final String outText = String.format(format, OpenVPNService.humanReadableByteCount(diffOut / 2, true, resources));
            Runnable showTraffic = () -> {
                // callback and view are read again on the main thread because either may be
                // cleared between the post and its run.
                ConnectPresenterBase callback = this.callback;
                if (callback == null) {
                    return;
                }
                BaseView view = ((ConnectPresenter) callback).view;
                if (view == null) {
                   return;
                }
                ((ViewContract) view).showMessage(inText, outText);
            };
            mainHandler.post(showTraffic);
        }
        // The traffic listener gets the raw differences, whether or not a presenter is set.
        VpnConnector.Listener listener = this.statusListener;
        if (listener != null) {
            ((app.monitor.VpnManager) listener).updateTrafficPeaks(diffIn, diffOut);
        }
    }

    @Override
    public void setListener(VpnConnector.Listener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setConnectedVPN(String s) {}

}
