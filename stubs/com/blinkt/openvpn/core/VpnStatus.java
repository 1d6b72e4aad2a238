// Stand-in for ics-openvpn's de.blinkt.openvpn.core.VpnStatus (repackaged as com.blinkt.openvpn): the engine's
// state, log and byte-count broadcasts. Members keep the names the app calls them by (obfuscated except ByteCountListener).
// Listeners are called on the main thread (at once when the caller is on it, else posted to the main looper).
package com.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    // ByteCountListener
    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    // LogListener
    public interface b_2 {
        // newLog
        void a(LogItem logItem);
    }

    // StateListener
    public interface c_2 {
        // updateState
        void a(String state, String logmessage, int localizedResId, ConnectionStatus level);

        // setConnectedVPN
        void a(String uuid);
    }

    private static final CopyOnWriteArrayList<c_2> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<b_2> logListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static Handler mainHandler;

    private static volatile ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long[] mlastByteCount = {0, 0, 0, 0};

    // mLastConnectedVPNUUID
    public static volatile String i;

    // addStateListener
    public static void a(c_2 sl) {
        stateListeners.addIfAbsent(sl);
    }

    // addLogListener
    public static void a(b_2 ll) {
        logListeners.addIfAbsent(ll);
    }

    // addByteCountListener
    public static void a(ByteCountListener bcl) {
        byteCountListeners.addIfAbsent(bcl);
    }

    // removeByteCountListener
    public static void b(ByteCountListener bcl) {
        byteCountListeners.remove(bcl);
    }

    // isVPNActive
    public static boolean c() {
        return mLastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    // updateStateString(state, msg): the level follows from the state name
    public static void a(String state, String msg) {
        a(state, msg, 0, getLevel(state));
    }

    // updateStateString(state, msg, resid, level)
    public static void a(final String state, final String msg, final int resid, final ConnectionStatus level) {
        mLastLevel = level;
        dispatch(() -> {
            for (c_2 sl : stateListeners) {
                sl.a(state, msg, resid, level);
            }
        });
    }

    // logException
    public static void a(String context, Exception e) {
        newLog(new LogItem(context + ": " + e));
    }

    // logError(resId)
    public static void a(int resourceId) {
        newLog(new LogItem(resourceId));
    }

    public static void setConnectedVPN(final String uuid) {
        i = uuid;
        dispatch(() -> {
            for (c_2 sl : stateListeners) {
                sl.a(uuid);
            }
        });
    }

    // Totals since the tunnel came up; the listeners also get the change since the last report.
    public static void updateByteCount(long in, long out) {
        final long[] counts;
        synchronized (VpnStatus.class) {
            counts = new long[]{in, out, Math.max(0, in - mlastByteCount[0]), Math.max(0, out - mlastByteCount[1])};
            mlastByteCount = counts;
        }
        dispatch(() -> {
            for (ByteCountListener bcl : byteCountListeners) {
                bcl.updateByteCount(counts[0], counts[1], counts[2], counts[3]);
            }
        });
    }

    private static void newLog(final LogItem item) {
        dispatch(() -> {
            for (b_2 ll : logListeners) {
                ll.a(item);
            }
        });
    }

    private static ConnectionStatus getLevel(String state) {
        switch (state) {
            case "CONNECTING": case "WAIT": case "RECONNECTING": case "RESOLVE": case "TCP_CONNECT":
                return ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
            case "AUTH": case "GET_CONFIG": case "ASSIGN_IP": case "ADD_ROUTES":
                return ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED;
            case "CONNECTED":
                return ConnectionStatus.LEVEL_CONNECTED;
            default:
                // DISCONNECTED, EXITING, NOPROCESS
                return ConnectionStatus.LEVEL_NOTCONNECTED;
        }
    }

    private static void dispatch(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            r.run();
            return;
        }
        synchronized (VpnStatus.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(r);
    }
}
