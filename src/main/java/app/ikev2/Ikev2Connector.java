package app.ikev2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.any.vpn.R;
import com.blinkt.openvpn.core.OpenVPNService;
import com.blinkt.openvpn.core.VpnStatus;

import app.monitor.ServerManager;
import app.monitor.TrafficMonitor;
import app.monitor.VpnManager;
import app.serverlog.ServerLogTimer;
import com.dradatro.app.anyvpn.prefs.Prefs;
import app.ui.home.ConnectPresenter;
import app.ui.home.ConnectPresenterBase;
import app.ui.home.ViewContract;
import app.mvp.BaseView;
import app.vpn.connect.VpnConnector;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnHelper;
import app.vpn.model.VpnServer;

import org.ikev2.android.data.VpnProfile;
import org.ikev2.android.data.VpnType;
import org.ikev2.android.logic.TrustedCertificateManager;
import org.ikev2.android.logic.VpnStateService;
import org.ikev2.android.logic.VpnStateService.ErrorState;
import org.ikev2.android.logic.VpnStateService.State;

public class Ikev2Connector implements VpnConnector, VpnStateService.VpnStateListener, VpnStatus.ByteCountListener {
    public VpnStateService service;
    public ConnectPresenterBase view;

    public Context context;
    public VpnServer server;
    public VpnConnector.Listener stateListener;
    public String port;

    public Handler handler;
    public boolean awaitingPermission;
    // 默认为 断开状态
    public int previousState = 0;
    public int state = 0;
    public Bundle pendingBundle;



    public Ikev2Connector(Context context) {
        handler = new Handler(Looper.getMainLooper());
        new LoadCertificatesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (service == null) {
            context.bindService(new Intent(context, VpnStateService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public class LoadCertificatesTask extends android.os.AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            return TrustedCertificateManager.getInstance().load();
        }
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((VpnStateService.LocalBinder) binder).getService();
            service.registerListener(Ikev2Connector.this);

            if (view != null) {
                Intent intent = getActivity().getIntent();

                if (intent != null && "org.ikev2.android.action.DISCONNECT".equals(intent.getAction())) {
                    disconnect();
                }
                stateChanged();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    public void attach(Context context) {
        this.context = context;
        if (isConnected()) {
            registerObserver();
        }
    }

    @Override
    public int getState() {
        return previousState;
    }

    public final void registerObserver() {
        TrafficMonitor.INSTANCE.stop();
        TrafficMonitor monitor = TrafficMonitor.INSTANCE;
        monitor.listeners.clear();
        monitor.listeners.add(this);
    }

    @Override
    public void connect() {
        TrafficMonitor.INSTANCE.resetBaseline();
        server = ServerManager.INSTANCE.getCurrentServer();
        // 任一状态为断开时开始上报计时
        if (previousState == 0 || state == 0) {
            ServerLogTimer timer = ServerLogTimer.Holder.INSTANCE;
            timer.scheduleReport();
        }

        registerObserver();
        startVpnProfile();
    }

    public final Activity getActivity() {
        return ((ConnectPresenter) view).activity;
    }

    @Override
    public boolean isConnected() {
        if (service == null) {
            return false;
        }

        ErrorState error = service.getErrorState();

        if (error != ErrorState.NO_ERROR) {
            return false;
        }

        State serviceState = service.getState();

        return serviceState == State.CONNECTED || serviceState == State.CONNECTING;
    }

    @Override
    public void disconnect() {
        service.disconnect();
        TrafficMonitor.INSTANCE.stop();
    }

    public final void startVpnProfile() {
        VpnProfile profile = VpnHelper.profile;
        if(profile == null)
            return;
        Bundle bundle = new Bundle();
        profile.setName(server.getName());
        bundle.putString("_uuid", profile.getUUID().toString());
        bundle.putString("username", profile.getUsername());
        bundle.putString("password", profile.getPassword());
        bundle.putBoolean("REQUIRES_PASSWORD", profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        bundle.putString("PROFILE_NAME", profile.getName());
        try {
            profile.setGateway(server.getIp());
            // 设置端口信息
            profile.setPort(Integer.parseInt(port));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (awaitingPermission) {
            pendingBundle = bundle;
            return;
        }

        Intent intent;

        try {
            intent = VpnService.prepare(context);
        } catch (IllegalStateException e) {
            Toast.makeText(context, R.string.of, Toast.LENGTH_LONG).show();
            return;
        } catch (NullPointerException e) {
            Toast.makeText(context, R.string.oe, Toast.LENGTH_LONG).show();
            return;
        }

        pendingBundle = bundle;
        if (intent != null) {
            try {
                awaitingPermission = true;
                getActivity().startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.oe, Toast.LENGTH_LONG).show();
                awaitingPermission = false;
            }
        } else {
            onActivityResult(0, Activity.RESULT_OK, null);
        }
    }

    @Override
    public void stateChanged() {
        State serviceState = service.getState();
        VpnServer currentServer = ServerManager.INSTANCE.getCurrentServer();
        boolean stateChanged = false;

        if (serviceState == State.CONNECTED) {
            SettingsStore.recordVpnStartTime();

            previousState = state;
            // 连接状态
            state = 1;

            String currentPort = port;
            if (server != null) {
                Prefs.put("server1_id", server.getId());
            }
            Prefs.put("ike_port", currentPort);
            // 更新连接状态  消息
            ServerLogTimer timer = ServerLogTimer.Holder.INSTANCE;
            timer.reportUsage(1);
            // VIP 客户端
            if (stateListener != null && currentServer != null) {
                ((VpnManager) stateListener).startTrafficTimer(currentServer.isbVip());
            }

            stateChanged = true;
        } else if (serviceState == State.DISCONNECTING) {
            previousState = state;
            state = 0;

            // 停止上报计时
            ServerLogTimer timer = ServerLogTimer.Holder.INSTANCE;
            timer.startTime = 0L;
            timer.handler.removeMessages(timer.sendTask.hashCode());

            ErrorState errorState = service.getErrorState();
            if (errorState == ErrorState.UNREACHABLE2) {
                // 断开由下方的换端口重连触发
                return;
            }
            stateChanged = true;
            if (errorState != ErrorState.NO_ERROR && server != null) {
                // 换一个未使用的端口重连
                this.port = server.getUnusedPort(port, 2);
                if (!TextUtils.isEmpty(port)) {
                    service.disconnect(ErrorState.UNREACHABLE2);
                    startVpnProfile();
                    stateChanged = false;
                } else {
                    service.disconnect(ErrorState.UNREACHABLE2);
                }
            }

            if (stateListener != null && currentServer != null) {
                ((VpnManager) stateListener).reportTraffic(currentServer.isbVip());
            }
        }

        int currentState = state;
        boolean finalStateChanged = stateChanged;
        handler.post(() -> {
            if (view != null && finalStateChanged) {
                view.onStateChanged(currentState);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && pendingBundle != null) {
                awaitingPermission = false;
                VpnStateService svc = service;
                if (svc != null) {
                    svc.connect(pendingBundle, true);
                }
                return;
            }

            if (awaitingPermission) {
                awaitingPermission = false;
                handler.post(() -> {
                    if (view != null) {
                        view.onStateChanged(state);
                    }
                });
            }
        }
    }

    @Override
    public void setEventSink(ConnectPresenterBase view) {
        this.view = view;
        this.context = ((ConnectPresenter) view).activity;

        // 获取服务器信息
        server = ServerManager.INSTANCE.getCurrentServer();
        if (server == null) return;

        String unusedPort = server.getUnusedPort("", 2);

        if (Prefs.<Integer>get("server1_id", 0) != server.getId()) {
            port = unusedPort;
        } else {
            port = Prefs.get("ike_port", unusedPort);
            if (TextUtils.isEmpty(port)) {
                port = unusedPort;
            }
        }
    }

    @Override
    public void initialize() {
        view = null;
    }

    @Override
    public void updateByteCount(long total, long ins, long bytesIn, long bytesOut) {
        if (view != null) {
            Resources r = getActivity().getResources();
            String formatString = context.getString(R.string.mg);
            String displayIn = String.format(formatString, OpenVPNService.humanReadableByteCount(bytesIn, true, r));
            String displayOut = String.format(formatString, OpenVPNService.humanReadableByteCount(bytesOut, true, r));

            handler.post(() -> {
                if (view != null) {
                    BaseView contentView = ((ConnectPresenter) view).view;
                    if (contentView != null) {
                        ((ViewContract) contentView).showMessage(displayIn, displayOut);
                    }
                }
            });
        }

        if (stateListener != null) {
            ((VpnManager) stateListener).updateTrafficPeaks(bytesIn, bytesOut);
        }
    }

    @Override
    public void setListener(VpnConnector.Listener stateListener) {
        this.stateListener = stateListener;
    }
}
