/*
 * Samples device-wide byte counters on a dedicated HandlerThread and passes totals and per-tick
 * deltas to the registered ByteCountListeners. The constructor records a baseline, starts the
 * thread and posts the first TrafficTask. Each updateTraffic run reposts that task, so the loop
 * keeps going while the thread lives. resetBaseline restarts the totals without affecting the
 * deltas.
 */
package app.monitor;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.blinkt.openvpn.core.VpnStatus;

import java.util.Vector;

public final class TrafficMonitor {

    public Handler handler;
    public TrafficTask task;
    public Vector<VpnStatus.ByteCountListener> listeners = new Vector<>();
    public static TrafficMonitor INSTANCE = new TrafficMonitor();


    public long baseRxBytes;
    public long baseTxBytes;

    public long lastRxBytes;
    public long lastTxBytes;
    public HandlerThread thread;

    public TrafficMonitor() {
        // Starting both last and base at the current counters makes the first tick report only
        // traffic since construction.
        lastRxBytes = baseRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = baseTxBytes = TrafficStats.getTotalTxBytes();
        thread = new HandlerThread("net traffics");
        thread.start();
        scheduleUpdates();
    }

    public void scheduleUpdates() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // The handler field is replaced here and read again in updateTraffic's finally block, so
        // the loop continues on the newest handler.
        handler = new Handler(thread.getLooper());
        task = new TrafficTask();
        handler.post(task);
    }

    public void updateTraffic() {
        try {
            long rxBytes = TrafficStats.getTotalRxBytes();
            long txBytes = TrafficStats.getTotalTxBytes();

            // traffic since the last tick
            long speedRx = rxBytes - lastRxBytes;
            long speedTx = txBytes - lastTxBytes;

            lastRxBytes = rxBytes;
            lastTxBytes = txBytes;

            // traffic since the baseline
            long diffRxBytes = rxBytes - baseRxBytes;
            long diffTxBytes = txBytes - baseTxBytes;

            // Example: base 5000, last 8000, now 9500 gives speedRx 1500 and diffRx 4500. A
            // listener that throws is logged, and the rest still get the values.
            for (VpnStatus.ByteCountListener listener : listeners) {
                try {
                    listener.updateByteCount(diffRxBytes, diffTxBytes,
                            speedRx, speedTx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Waits about one second in 10 ms sleeps on the handler thread, then clears queued
            // posts, so only the delayed repost stays pending; a tick spans roughly 1.1 seconds.
            long stopTime = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < stopTime) {
                try {
                    SystemClock.sleep(10);
                } catch (Exception ignore) {
                }
            }

            handler.removeCallbacksAndMessages(null);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            handler.postDelayed(task, 100);
        }

    }

    public void resetBaseline() {
        baseRxBytes = TrafficStats.getTotalRxBytes();
        baseTxBytes = TrafficStats.getTotalTxBytes();
    }


    public class TrafficTask implements Runnable {
        @Override
        public void run() {
            updateTraffic();
        }
    }

    public void stop() {
    }
}
