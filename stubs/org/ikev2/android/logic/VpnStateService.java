// Stand-in for strongSwan's org.strongswan.android.logic.VpnStateService (repackaged as org.ikev2.android), a bound
// service, together with the connection its CharonVpnService makes. Instead of an IKE daemon, connect() opens a UDP
// socket to the profile's gateway and port: the gateway answers when a datagram sent is echoed back within 2 s. The state
// and error state follow that connection: CONNECTING, then CONNECTED, or DISCONNECTING and DISABLED with the error
// (UNREACHABLE, or LOOKUP_FAILED for an unknown host); disconnect() closes it. As in strongSwan, every change is made on
// the main thread, and the listeners hear stateChanged() right after it.
package org.ikev2.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.ikev2.android.data.VpnProfile;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VpnStateService extends Service {
    private static final int ECHO_TIMEOUT_MS = 2000;

    private final List<VpnStateListener> mListeners = new ArrayList<>();
    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile State mState = State.DISABLED;
    private volatile ErrorState mError = ErrorState.NO_ERROR;
    private volatile Tunnel mTunnel;

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR,
        LOOKUP_FAILED,
        UNREACHABLE,
        // the app's: set by the connector when it gives up a port and tries the next one
        UNREACHABLE2
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        closeTunnel();
        super.onDestroy();
    }

    public void registerListener(VpnStateListener listener) {
        mListeners.add(listener);
    }

    public State getState() {
        return mState;
    }

    public ErrorState getErrorState() {
        return mError;
    }

    // Connects the profile the bundle names ("_uuid"), to its gateway and port.
    public void connect(Bundle profileInfo, boolean fromScratch) {
        VpnProfile profile = VpnProfile.get(UUID.fromString(profileInfo.getString("_uuid")));
        closeTunnel();
        Tunnel tunnel = new Tunnel(profile.getGateway(), profile.getPort());
        mTunnel = tunnel;
        change(null, ErrorState.NO_ERROR, State.CONNECTING);
        tunnel.thread.start();
    }

    public void disconnect() {
        disconnect(ErrorState.NO_ERROR);
    }

    public void disconnect(ErrorState error) {
        closeTunnel();
        change(null, error, State.DISCONNECTING);
        change(null, error, State.DISABLED);
    }

    private void closeTunnel() {
        Tunnel tunnel = mTunnel;
        mTunnel = null;
        if (tunnel != null) {
            tunnel.close();
        }
    }

    // Applies a change on the main thread; one that a tunnel reports only while that tunnel is still the current one.
    private void change(final Tunnel from, final ErrorState error, final State state) {
        mHandler.post(() -> {
            if (from != null && from != mTunnel) {
                return;
            }
            if (mState == state && mError == error) {
                return;
            }
            mState = state;
            mError = error;
            for (VpnStateListener listener : new ArrayList<>(mListeners)) {
                listener.stateChanged();
            }
        });
    }

    private final class Tunnel implements Runnable {
        final String gateway;
        final Integer port;
        final Thread thread = new Thread(this, "IKEv2 tunnel");
        volatile DatagramSocket socket;

        Tunnel(String gateway, Integer port) {
            this.gateway = gateway;
            this.port = port;
        }

        @Override
        public void run() {
            try {
                InetSocketAddress address = new InetSocketAddress(gateway, port);
                if (address.isUnresolved()) {
                    fail(ErrorState.LOOKUP_FAILED);
                    return;
                }
                DatagramSocket ds = new DatagramSocket();
                socket = ds;
                ds.connect(address);
                ds.setSoTimeout(ECHO_TIMEOUT_MS);
                byte[] request = new byte[256];
                ds.send(new DatagramPacket(request, request.length));
                ds.receive(new DatagramPacket(new byte[2048], 2048));
                change(this, ErrorState.NO_ERROR, State.CONNECTED);
            } catch (IOException | RuntimeException e) {
                // no echo in time, refused, or no usable gateway and port
                fail(ErrorState.UNREACHABLE);
            }
        }

        private void fail(ErrorState error) {
            close();
            change(this, error, State.DISCONNECTING);
            change(this, error, State.DISABLED);
        }

        void close() {
            DatagramSocket ds = socket;
            if (ds != null) {
                ds.close();
            }
        }
    }
}
