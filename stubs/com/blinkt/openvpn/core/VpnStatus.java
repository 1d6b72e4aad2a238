// Stand-in for ics-openvpn's de.blinkt.openvpn.core.VpnStatus (repackaged as com.blinkt.openvpn): the engine's
// state, log and byte-count broadcasts.
// Listeners are called on the main thread (at once when the caller is on it, else posted to the main looper).
package com.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the last level, connected profile and byte totals, and passes state, log and byte-count
 * events to its listener lists.
 */
public class VpnStatus {

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    private static final CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<LogListener> logListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static Handler mainHandler;

    private static volatile ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long[] mlastByteCount = {0, 0, 0, 0};

    public static volatile String mLastConnectedVPNUUID;

    /**
     * Only adds the listener: unlike ics-openvpn, which at once calls a new state listener with
     * the last state, this stub tells it nothing until the next update.
     */
    public static void addStateListener(StateListener sl) {
        stateListeners.addIfAbsent(sl);
    }

    public static void addLogListener(LogListener ll) {
        logListeners.addIfAbsent(ll);
    }

    public static void addByteCountListener(ByteCountListener bcl) {
        byteCountListeners.addIfAbsent(bcl);
    }

    public static void removeByteCountListener(ByteCountListener bcl) {
        byteCountListeners.remove(bcl);
    }

    public static boolean isVPNActive() {
        return mLastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    // the level follows from the state name
    public static void updateStateString(String state, String msg) {
        updateStateString(state, msg, 0, getLevel(state));
    }

    public static void updateStateString(final String state, final String msg, final int resid, final ConnectionStatus level) {
        mLastLevel = level;
        dispatch(() -> {
            for (StateListener sl : stateListeners) {
                sl.updateState(state, msg, resid, level);
            }
        });
    }

    public static void logException(String context, Exception e) {
        newLogItem(new LogItem(context + ": " + e));
    }

    public static void logError(int resourceId) {
        newLogItem(new LogItem(resourceId));
    }

    public static void setConnectedVPNProfile(final String uuid) {
        mLastConnectedVPNUUID = uuid;
        dispatch(() -> {
            for (StateListener sl : stateListeners) {
                sl.setConnectedVPN(uuid);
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

    private static void newLogItem(final LogItem item) {
        dispatch(() -> {
            for (LogListener ll : logListeners) {
                ll.newLog(item);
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

    /**
     * Unlike ics-openvpn, which calls listeners on the reporting thread, this stub runs reports
     * from other threads later, after the post to the main looper.
     */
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
