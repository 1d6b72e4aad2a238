// Stand-in for ics-openvpn's de.blinkt.openvpn.core.OpenVPNService (repackaged as com.blinkt.openvpn). Instead of an
// OpenVPN process it opens a plain socket to the profile's first connection and reports through VpnStatus:
// CONNECTING, then CONNECTED when the port answers (TCP: the connect succeeds; UDP: a datagram sent is echoed back
// within 2 s), else NOPROCESS (not connected). While up it sends a small block every 2 s (OpenVPN's "bytecount 2"),
// reads back what the server echoes and reports the byte counts. The binder's stopVPN closes the socket.
package com.blinkt.openvpn.core;

import android.content.Intent;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.IBinder;

import com.blinkt.openvpn.VpnProfile;

import app.openvpn.core.profile.ProfileManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Locale;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "com.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "com.blinkt.openvpn.profileUUID";
    public static final String EXTRA_PROFILE_VERSION = "com.blinkt.openvpn.profileVersion";

    private static final int ECHO_TIMEOUT_MS = 2000;
    private static final int BYTECOUNT_INTERVAL_MS = 2000;
    private static final int DEFAULT_CONNECT_TIMEOUT_S = 5;
    private static final int BLOCK_SIZE = 1024;

    // the process's one tunnel
    private static Tunnel tunnel;

    private final IOpenVPNServiceInternal.Stub mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.stopVPN(replaceConnection);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return mBinder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts nothing here and the service is never sticky, whereas ics-openvpn
        // restarts its last connected profile on a null intent and returns START_STICKY.
        if (intent == null || START_SERVICE.equals(intent.getAction())) {
            return START_NOT_STICKY;
        }
        VpnProfile profile = ProfileManager.get(this, intent.getStringExtra(EXTRA_PROFILE_UUID));
        if (profile == null || profile.mConnections.length == 0) {
            VpnStatus.updateStateString("NOPROCESS", "No profile to start", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            return START_NOT_STICKY;
        }
        Connection connection = profile.mConnections[0];
        Tunnel next = new Tunnel(connection);
        synchronized (OpenVPNService.class) {
            if (tunnel != null) {
                tunnel.close();
            }
            tunnel = next;
        }
        VpnStatus.setConnectedVPNProfile(profile.getUUIDString());
        VpnStatus.updateStateString("CONNECTING", connection.mServerName + ":" + connection.mServerPort, 0,
                ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        next.thread.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopVPN(false);
        super.onDestroy();
    }

    private static boolean stopVPN(boolean replaceConnection) {
        synchronized (OpenVPNService.class) {
            if (tunnel == null) {
                return false;
            }
            tunnel.close();
            tunnel = null;
        }
        if (VpnStatus.isVPNActive()) {
            VpnStatus.updateStateString("NOPROCESS", "No process running.", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        return true;
    }

    /**
     * The res argument is ignored: units come from fixed English format strings, where ics-openvpn
     * formats them with the app's string resources. For example, 1500000 bytes with speed false
     * give exp 2 and 1500000 / 1048576 ≈ 1.4, so "1.4 MB".
     */
    public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
        if (speed) {
            bytes = bytes * 8;
        }
        int unit = speed ? 1000 : 1024;
        int exp = Math.max(0, Math.min((int) (Math.log(bytes) / Math.log(unit)), 3));
        float bytesUnit = (float) (bytes / Math.pow(unit, exp));
        String[] units = speed ? new String[]{"%.0f bit/s", "%.1f kbit/s", "%.1f Mbit/s", "%.1f Gbit/s"}
                : new String[]{"%.0f B", "%.1f kB", "%.1f MB", "%.1f GB"};
        return String.format(Locale.getDefault(), units[exp], bytesUnit);
    }

    private static final class Tunnel implements Runnable {
        final String host;
        final String port;
        final boolean udp;
        final int connectTimeoutMs;
        final Thread thread = new Thread(this, "OpenVPN tunnel");
        final byte[] block = new byte[BLOCK_SIZE];
        volatile boolean closed;
        volatile Closeable socket;
        long bytesIn;
        long bytesOut;

        Tunnel(Connection connection) {
            host = connection.mServerName;
            port = connection.mServerPort;
            udp = connection.mUseUdp;
            connectTimeoutMs = 1000 * (connection.mConnectTimeout > 0 ? connection.mConnectTimeout : DEFAULT_CONNECT_TIMEOUT_S);
        }

        @Override
        public void run() {
            try {
                open();
            } catch (IOException | IllegalArgumentException e) {
                close();
                synchronized (OpenVPNService.class) {
                    if (tunnel == this) {
                        tunnel = null;
                        VpnStatus.logException("Server " + host + ":" + port + " did not answer", e);
                        VpnStatus.updateStateString("NOPROCESS", "No reply from " + host + ":" + port, 0, ConnectionStatus.LEVEL_NOTCONNECTED);
                    }
                }
                return;
            }
            synchronized (OpenVPNService.class) {
                if (tunnel != this) {
                    close();
                    return;
                }
                VpnStatus.updateStateString("CONNECTED", "SUCCESS," + host + "," + port, 0, ConnectionStatus.LEVEL_CONNECTED);
            }
            while (!closed) {
                try {
                    Thread.sleep(BYTECOUNT_INTERVAL_MS);
                    exchange();
                } catch (InterruptedException e) {
                    return;
                } catch (IOException e) {
                    close();
                    synchronized (OpenVPNService.class) {
                        if (tunnel == this) {
                            tunnel = null;
                            VpnStatus.updateStateString("NOPROCESS", "Connection to " + host + ":" + port + " lost", 0,
                                    ConnectionStatus.LEVEL_NOTCONNECTED);
                        }
                    }
                    return;
                }
                synchronized (OpenVPNService.class) {
                    if (tunnel == this) {
                        VpnStatus.updateByteCount(bytesIn, bytesOut);
                    }
                }
            }
        }

        // The probe: the first block must come back (UDP) or the connect succeed (TCP).
        private void open() throws IOException {
            InetSocketAddress address = new InetSocketAddress(host, Integer.parseInt(port));
            if (udp) {
                DatagramSocket ds = new DatagramSocket();
                socket = ds;
                ds.connect(address);
                ds.setSoTimeout(ECHO_TIMEOUT_MS);
                exchange();
                if (bytesIn == 0) {
                    throw new SocketTimeoutException("no echo within " + ECHO_TIMEOUT_MS + " ms");
                }
            } else {
                Socket s = new Socket();
                socket = s;
                s.connect(address, connectTimeoutMs);
                s.setSoTimeout(ECHO_TIMEOUT_MS);
            }
        }

        // Sends one block and counts what is echoed back within the timeout.
        private void exchange() throws IOException {
            if (udp) {
                DatagramSocket ds = (DatagramSocket) socket;
                ds.send(new DatagramPacket(block, block.length));
                bytesOut += block.length;
                DatagramPacket reply = new DatagramPacket(new byte[2 * BLOCK_SIZE], 2 * BLOCK_SIZE);
                try {
                    ds.receive(reply);
                    bytesIn += reply.getLength();
                } catch (SocketTimeoutException ignored) {
                }
            } else {
                Socket s = (Socket) socket;
                s.getOutputStream().write(block);
                bytesOut += block.length;
                InputStream in = s.getInputStream();
                byte[] buf = new byte[BLOCK_SIZE];
                int got = 0;
                try {
                    while (got < block.length) {
                        int n = in.read(buf, 0, buf.length);
                        if (n < 0) {
                            throw new IOException("closed by the server");
                        }
                        got += n;
                        bytesIn += n;
                    }
                } catch (SocketTimeoutException ignored) {
                }
            }
        }

        void close() {
            closed = true;
            thread.interrupt();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
